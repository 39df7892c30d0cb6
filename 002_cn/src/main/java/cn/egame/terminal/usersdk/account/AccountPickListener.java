/*
 * Listener told whether an account choice was made or cancelled.
 */
package cn.egame.terminal.usersdk.account;

public interface AccountPickListener {

	void onSelected();

	void onCancelled();
}
