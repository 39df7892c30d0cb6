/*
 * Drives the SMS code flow for a phone: send a code, verify it, then register, or upgrade an
 * account, with the verified code. Every call posts a form through the static call helper, which
 * turns the JSON reply into RegisterListener callbacks. The only state carried between calls is
 * verifyCode. verifySmsCode must therefore run before registerWithPassword or registerWithSmsCode,
 * or those send an empty code.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import org.json.JSONObject;

/**
 * 手机号下行短信验证码注册/绑定
 */
public class PhoneRegister {
	private final Context context;
	private final String clientId;
	private final String phone;
	private final String password;
	private final int type;
	private final String fromer;
	/**
	 * Set by verifySmsCode before the request goes out, so it holds the code even when the server
	 * later rejects it.
	 */
	private String verifyCode = "";

	public PhoneRegister(Context context, String clientId, String phone, String password, int type, String fromer) {
		this.context = context;
		this.clientId = clientId;
		this.phone = phone;
		this.password = password;
		this.type = type;
		this.fromer = fromer;
	}

	/**
	 * A new builder for each call, so extras added by one request never carry over into the next.
	 */
	private ParamBuilder params() {
		return new ParamBuilder().put("client_id", clientId).put("phone", phone).put("type", type).put("fromer", fromer);
	}

	/** 发送验证码: 成功时onSuccess(0), 再以onInterval给出重发等待秒数 */
	public void sendSmsCode(RegisterListener listener) {
		call(ApiHost.getBaseUrl() + "/api/v1/user/sms/send_code.json", params(), listener);
	}

	public void sendSmsCodeByUsername(RegisterListener listener) {
		// The phone is sent twice, once as phone and once as username.
		call(ApiHost.getBaseUrl() + "/api/v1/user/sms/send_code.json", params().put("username", phone), listener);
	}

	public void verifySmsCode(String code, RegisterListener listener) {
		verifyCode = code;
		call(ApiHost.getBaseUrl() + "/api/v1/user/sms/verify_code.json", params().put("code", code), listener);
	}

	public void registerWithPassword(String pwd, RegisterListener listener) {
		// A null pwd falls back to the password given to the constructor.
		call(ApiHost.getBaseUrl() + "/api/v1/user/register.json",
				params().put("password", pwd == null ? password : pwd).put("code", verifyCode), listener);
	}

	/** 游客帐号(访问令牌)升级为手机号帐号 */
	public void registerWithSmsCode(String pwd, String accessToken, RegisterListener listener) {
		call(ApiHost.getBaseUrl() + "/api/v1/user/upgrade/register.json",
				params().put("password", pwd).put("code", verifyCode).put("access_token", accessToken), listener);
	}

	/**
	 * A reply code other than 0 goes to onError with the server's text, and a missing code counts
	 * as -1. Transport and parse failures become -10003. After onSuccess, onInterval follows only
	 * when ext carries an interval.
	 */
	static void call(String url, ParamBuilder params, final RegisterListener listener) {
		HttpRequester.postJson(url, params, new JsonResponseHandler<JSONObject>() {
			@Override
			public JSONObject parseJson(String data) throws Exception {
				return new JSONObject(data);
			}

			@Override
			public void handleResponse(JSONObject json) {
				int code = json.optInt("code", -1);
				if (code != 0) {
					listener.onError(code, json.optString("text"));
					return;
				}
				listener.onSuccess(0);
				JSONObject ext = json.optJSONObject("ext");
				if (ext != null && ext.has("interval")) {
					listener.onInterval(ext.optInt("interval"));
				}
			}

			@Override
			public void onFailure(RequestError error) {
				listener.onError(-10003, error.getLocalizedMessage());
			}
		});
	}
}
