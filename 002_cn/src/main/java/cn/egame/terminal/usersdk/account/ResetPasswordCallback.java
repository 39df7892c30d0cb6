/*
 * Completes AccountRecovery's reset. It parses the reply into a TokenInfo and, on success, stores
 * it as the current session and marks the username as an authenticated phone account.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements JsonResponseHandler<TokenInfo> {

	final AccountRecovery owner;
	private int responseCode;
	final RecoveryListener listener;

	ResetPasswordCallback(AccountRecovery owner, RecoveryListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.responseCode = 0;
	}

	@Override
	public TokenInfo parseJson(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		// The code is kept in a field because handleResponse only receives the parsed TokenInfo; a
		// missing code counts as -10001.
		responseCode = json.optInt("code", -10001);
		if (responseCode == 0) {
			return TokenInfo.fromJsonObject(json.getJSONObject("ext"));
		} else {
			return null;
		}
	}

	@Override
	public void handleResponse(TokenInfo session) {
		if (session == null) {
			if (responseCode == -5) {
				listener.onError(-5,
						"Password format is wrong. Please check it again.");
			} else {
				listener.onError(-10001, "Reset password failed.");
			}
			return;
		}
		// Memory and preferences are written first, then the session file, which stores the
		// username as its account name.
		SessionStore.saveSession(owner.context, session);
		SessionStore.writeSessionFile(owner.context, session, owner.clientId, owner.username);
		SessionStore.setPhone(owner.context, owner.username);
		SessionStore.setAccountName(owner.context, owner.username);
		SessionStore.setAuthState(owner.context, 2);
		SessionStore.setHighLevel(owner.context, true);
		listener.onStepDone(0);
	}

	@Override
	public void onFailure(RequestError error) {
		listener.onError(-10003, error.getLocalizedMessage());
	}

}
