/*
 * Callbacks for the phone registration calls: a success code, an optional resend interval in
 * seconds, and errors with a code and a message.
 */
package cn.egame.terminal.usersdk.account;

public interface RegisterListener {

	void onSuccess(int code);

	void onInterval(int interval);

	void onError(int code, String message);
}
