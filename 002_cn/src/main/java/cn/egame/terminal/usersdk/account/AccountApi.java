/*
 * Sends the three password-recovery SMS-code requests as JSON POSTs to the API host and turns each
 * reply into one SmsCallback call. All three requests carry client_id, username and type, and
 * verification also adds check_code. A reply with code 0 calls onSuccess with the type and the
 * resend interval taken from ext (0 without ext). Any other code goes to onFailure unchanged, and
 * a transport failure gives -10003.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * 找回密码的短信验证码接口
 */
public class AccountApi {

	private static ParamBuilder params(String clientId, String username, int type) {
		return new ParamBuilder().put("client_id", clientId).put("username", username).put("type", type);
	}

	public static void getValidateCode(String clientId, String username, int type, SmsCallback callback) {
		call("/api/v1/user/info/send_validate_code.json", params(clientId, username, type), type, callback);
	}

	public static void checkPhoneRegistered(String clientId, String username, int type, SmsCallback callback) {
		call("/api/v1/user/info/check_phone.json", params(clientId, username, type), type, callback);
	}

	public static void verifyValidateCode(String clientId, String username, int type, String code, SmsCallback callback) {
		call("/api/v1/user/info/verify_validate_code.json", params(clientId, username, type).put("check_code", code),
				type, callback);
	}

	private static void call(String api, ParamBuilder params, final int type, final SmsCallback callback) {
		HttpRequester.postJson(ApiHost.getBaseUrl() + api, params, new JsonResponseHandler<JSONObject>() {
			@Override
			public JSONObject parseJson(String data) throws Exception {
				return new JSONObject(data);
			}

			@Override
			public void handleResponse(JSONObject json) {
				// A reply without code falls back to -1, so it is treated as a failure rather than
				// a success.
				int code = json.optInt("code", -1);
				if (code == 0) {
					JSONObject ext = json.optJSONObject("ext");
					callback.onSuccess(type, ext == null ? 0 : ext.optInt("interval"));
				} else {
					callback.onFailure(code);
				}
			}

			@Override
			public void onFailure(RequestError error) {
				callback.onFailure(-10003);
			}
		});
	}
}
