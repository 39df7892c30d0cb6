/*
 * Receives the outcome of a phone check: success or a failure code.
 */
package cn.egame.terminal.usersdk.account;

public interface PhoneVerifyListener {

	void onVerified();

	void onFailed(int code);
}
