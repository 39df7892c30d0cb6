/*
 * Stores the user id from the user-info reply that AuthCodeCallback requests after login; the
 * failure callbacks do nothing.
 */
package cn.egame.terminal.usersdk.account;

class TokenSyncListener implements SyncCallback {

	final AuthCodeCallback owner;

	TokenSyncListener(AuthCodeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenInvalid() {
	}

	@Override
	public void onRequestFailed(String message) {
	}

	@Override
	public void onError(AuthException error) {
	}

	@Override
	public void onResult(String raw) {
		UserInfoResult result = UserInfoRequest.parseUserInfo(raw);
		// owner.owner is the LoginClient, and its context is used here.
		SessionStore
				.setUid(owner.owner.context, String.valueOf(result.id));
	}

}
