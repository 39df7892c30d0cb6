/*
 * Runs password recovery for a phone account as a chain of calls on one instance: a phone check or
 * validate-code request, then verifyCode, then resetPassword. The instance keeps clientId,
 * username, type and the entered code between steps. When a reset succeeds, the callbacks read
 * clientId, username and context back from it.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

/**
 * 账号密码找回
 */
public class AccountRecovery{

	private String resetUrlCache = null;

	Context context = null;
	String clientId;
	String username;
	private String checkCode;
	private String password;
	private int type;

	public AccountRecovery(Context context, String clientId, String username, int type) {
		this.context = context;
		this.clientId = clientId;
		this.username = username;
		this.type = type;
	}

	public void requestValidateCode(RecoveryListener listener) {
		// Only types whose last two digits are 3, such as 3 or 103, may ask for a code; other
		// types fail with -5 before any request is sent.
		if (type % 100 != 3) {
			listener.onError(-5, "The type is incorrect." + "->" + type);
			return;
		}
		AccountApi.getValidateCode(clientId, username, type,
				new PhoneCheckCallback(this, listener));
	}

	public void requestPhoneCheck(RecoveryListener listener) {
		if (type % 100 != 3) {
			listener.onError(-5, "The type is incorrect.");
			return;
		}
		if (TextUtils.isEmpty(username)) {
			listener.onError(-5, "The username is null or empty.");
			return;
		}
		AccountApi.checkPhoneRegistered(clientId, username, type,
				new PhoneCheckCallback(this, listener));
	}

	public void verifyCode(String code, RecoveryListener listener) {
		// submitReset posts this stored code, so resetPassword has to follow verifyCode.
		checkCode = code;
		AccountApi.verifyValidateCode(clientId, username, type, checkCode,
				new ValidateCodeCallback(this, listener));
	}

	public void resetPassword(String pwd, RecoveryListener listener) {
		if (TextUtils.isEmpty(pwd)) {
			listener.onError(-5, "The password is null or empty.");
			return;
		}
		password = pwd;
		submitReset(listener);
	}

	private void submitReset(RecoveryListener listener) {
		// When NetworkUtil rejects the current network, -10003 is reported and nothing is sent.
		if (!NetworkUtil.isSafeNetwork(context)) {
			listener.onError(-10003, "Security error.");
			return;
		}

		ParamBuilder params = new ParamBuilder();
		params.put("client_id", clientId);
		params.put("username", username);
		params.put("check_code", checkCode);
		params.put("password", password);
		HttpRequester.postJson(getResetUrl(), params,
				new ResetPasswordCallback(this, listener));
	}

	private String getResetUrl() {
		return !TextUtils.isEmpty(resetUrlCache) ? resetUrlCache
				: ApiHost.getBaseUrl()
						+ "/api/v1/user/info/find_password_by_phone.json?";
	}

	
}
