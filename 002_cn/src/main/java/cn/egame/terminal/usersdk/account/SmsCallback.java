/*
 * Reports an SMS outcome: a type and extra value on success, or a code on failure.
 */
package cn.egame.terminal.usersdk.account;

public interface SmsCallback {

	void onSuccess(int type, int extra);

	void onFailure(int code);
}
