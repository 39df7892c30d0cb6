/*
 * Receives the outcome of a user-info sync, with one method per kind of result.
 */
package cn.egame.terminal.usersdk.account;

public interface SyncCallback {
	
	void onTokenInvalid();
	
	void onResult(String result);
	
	void onRequestFailed(String message);
	
	void onError(AuthException exception);
}
