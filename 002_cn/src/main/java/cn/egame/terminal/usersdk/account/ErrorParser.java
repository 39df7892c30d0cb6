/*
 * Wraps the code field of an OAuth error response. parse returns null when code is absent or 0, so
 * callers must check for null before calling needsCaptcha or isLimited.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * OAuth错误响应: -275 需要图形验证码, -276 帐号被锁定
 */
public class ErrorParser {
	private final int code;

	private ErrorParser(int code) {
		this.code = code;
	}

	/** 响应无错误码时返回null */
	public static ErrorParser parse(JSONObject json) {
		int code = json.optInt("code", 0);
		return code == 0 ? null : new ErrorParser(code);
	}

	public boolean needsCaptcha() {
		return code == -275;
	}

	public boolean isLimited() {
		return code == -276;
	}
}
