/*
 * Receives a login result: an auth code, or an error code with message.
 */
package cn.egame.terminal.usersdk.account;

public interface LoginListener {

	void onSuccess(String authCode);

	void onError(int errorCode, String message);

}
