/*
 * Receives the CustomDialog on which a button action happened.
 */
package cn.egame.terminal.usersdk.account;

public interface PopupCallback {
	public void onAction(CustomDialog dialog);
}
