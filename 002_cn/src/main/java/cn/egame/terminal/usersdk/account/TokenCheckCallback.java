/*
 * Handles the reply to the token check sent by ViewManager.startLogin. Code 0 calls onSuccess on
 * the CallBackListener, and any other code or a request error calls onFailed(0). If
 * AppConfig.isInitialized is set, a rejected token first clears the stored session files.
 */
package cn.egame.terminal.usersdk.account;

import egame.terminal.usersdk.CallBackListener;

import org.json.JSONObject;

final class TokenCheckCallback implements ResponseCallback {
	final CallBackListener listener;

	TokenCheckCallback(CallBackListener listener) {
		this.listener = listener;
	}

	public JSONObject identityJson(JSONObject json) {
		return json;
	}

	@Override
	public void onError(RequestError error) {
		listener.onFailed(0);
	}

	@Override
	public void onSuccess(Object data) {
		handleTokenResponse((JSONObject) data);

	}

	public void handleTokenResponse(JSONObject obj) {
		int code = obj.optInt("code");

		if (code == 0) {
			listener.onSuccess("token未失效");
		} else {
			// When not initialized, failure is still reported, but the session files are left
			// untouched.
			if (!AppConfig.isInitialized) {
				listener.onFailed(0);
				return;
			}
			Logger.logDebug(ViewManager.logTag, "清空了token");
			SessionStore.clearSessionFiles(ViewManager.activity);
			listener.onFailed(0);
		}

	}

	@Override
	public Object parse(JSONObject json) {
		return identityJson(json);
	}

}
