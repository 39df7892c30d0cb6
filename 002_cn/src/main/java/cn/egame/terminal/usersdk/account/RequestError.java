/*
 * Exception carrying a type code, which is 2 unless a constructor sets another. getType and
 * getErrorType return the same value.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 请求失败. 类型: 1 网络, 2 数据/解析, 3 HTTP状态
 */
public class RequestError extends Exception {

	private int type = 2;

	public RequestError(String message) {
		super(message);
	}

	public RequestError(String message, int type) {
		super(message);
		this.type = type;
	}

	public RequestError(Exception cause, int type) {
		super(cause.getLocalizedMessage(), cause);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getErrorType() {
		return type;
	}
}
