/*
 * Handles the JSON reply to the SDK token login. It turns the reply into an auth code or an error
 * code for LoginListener, and on success starts a user-info fetch with the same token.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCodeCallback implements JsonResponseHandler<JSONObject> {

	final LoginClient owner;
	final LoginListener listener;
	final String token;

	AuthCodeCallback(LoginClient owner, LoginListener listener, String token) {
		this.owner = owner;
		this.listener = listener;
		this.token = token;
	}

	@Override
	public JSONObject parseJson(String data) throws JSONException {
		return new JSONObject(data);
	}

	@Override
	public void handleResponse(JSONObject json) {
		ErrorParser parser = ErrorParser.parse(json);
		// Captcha and rate-limit states are checked before the code field, and each passes the
		// whole reply as the message.
		if (parser != null) {
			if (parser.needsCaptcha()) {
				listener.onError(-275, json.toString());
				return;
			}

			if (parser.isLimited()) {
				listener.onError(-276, json.toString());
				return;
			}

		}
		// A reply without "code" counts as 0, which is success.
		int code = json.optInt("code", 0);
		String authCode = null;
		try {
			if (code != 0) {
				listener.onError(code, json.toString());
				return;
			}
			JSONObject object = json.getJSONObject("ext");
			authCode = object.getString("code");
		} catch (JSONException e) {
			listener.onError(-10015, e.getLocalizedMessage());
			return;
		}

		if (TextUtils.isEmpty(authCode)) {
			listener.onError(-10015, "No auth code.");
			return;
		}

		// The fetch runs alongside. onSuccess fires at once without waiting for it, and
		// TokenSyncListener only stores the uid when the fetch returns.
		new UserInfoRequest(owner.context, token)
				.requestUserInfo(new TokenSyncListener(this));
		listener.onSuccess(authCode);
	}

	@Override
	public void onFailure(RequestError error) {
		if (error.getErrorType() == 2) {
			listener.onError(-10001, error.getLocalizedMessage());
		} else {
			listener.onError(-10003, error.getLocalizedMessage());
		}
	}
}
