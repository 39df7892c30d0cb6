/*
 * Notified when a dropdown's arrow turns up or down.
 */
package cn.egame.terminal.usersdk.account;

public interface DropdownStateListener {

	void onArrowUp();

	void onArrowDown();
}
