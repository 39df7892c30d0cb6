/*
 * Maps the bind endpoint's JSON code to RegisterListener calls for AccountBinder.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONException;
import org.json.JSONObject;

final class BindCallback implements JsonResponseHandler<JSONObject> {

	final RegisterListener listener;

	BindCallback(RegisterListener listener) {
		this.listener = listener;
	}

	@Override
	public JSONObject parseJson(String data) throws JSONException {
		return new JSONObject(data);
	}

	@Override
	public void handleResponse(JSONObject json) {
		// A missing code counts as 0 and is reported as success.
		int code = json.optInt("code", 0);
		if (code == 0) {
			listener.onSuccess(0);
		} else if (code == -5) {
			listener.onError(-5, "The password's format is wrong.");
		} else if (code == -264 || code == -201) {
			listener.onError(code, "Can not bind the username number.");
		} else {
			// Any other code goes through onFailure, so the listener gets -10001 with the raw JSON
			// as its message.
			onFailure(new RequestError(json.toString()));
		}
	}

	@Override
	public void onFailure(RequestError error) {
		listener.onError(-10001, error.getLocalizedMessage());
	}

}
