/*
 * Turns a login server reply into a listener result: parses the text as JSON, rejects replies
 * carrying a code or error key, builds a token, stores it, then reports its access token.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements JsonResponseHandler<JSONObject> {

	final LoginListener listener;
	final LoginClient client;

	LoginResponseCallback(LoginClient client, LoginListener listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public JSONObject parseJson(String data) throws JSONException {
		return new JSONObject(data);
	}

	@Override
	public void handleResponse(JSONObject json) {
		if (json.has("code")) {
			listener.onError(-10012, json.toString());
			return;
		}
		if (json.has("error")) {
			listener.onError(-10013, json.toString());
			return;
		}

		TokenInfo session = TokenInfo.fromJsonObject(json);
		if (session == null) {
			listener.onError(-10014, json.toString());
			return;
		}
		// Saving comes before onSuccess so the stored session already exists when the listener
		// runs.
		SessionStore.saveSession(client.context, session);
		listener.onSuccess(session.getAccessToken());
	}

	@Override
	public void onFailure(RequestError error) {
		// Error type 2 maps to -10001; every other failure type maps to -10003.
		if (error.getErrorType() == 2) {
			listener.onError(-10001, error.getLocalizedMessage());
		} else {
			listener.onError(-10003, error.getLocalizedMessage());
		}
	}

}
