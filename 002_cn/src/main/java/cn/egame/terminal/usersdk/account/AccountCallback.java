/*
 * Callback with a single notice that an account view was dismissed.
 */
package cn.egame.terminal.usersdk.account;

public interface AccountCallback {

	void dismiss();
}
