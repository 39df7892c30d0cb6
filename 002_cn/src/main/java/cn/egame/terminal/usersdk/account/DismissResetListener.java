/*
 * When a dialog is dismissed, only clears the shared float-showing flag, without scheduling the
 * float window to reappear.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;

class DismissResetListener implements DialogInterface.OnDismissListener {
	final ViewManager owner;

	DismissResetListener(ViewManager viewManager) {
		this.owner = viewManager;
	}

	public void onDismiss(DialogInterface dialog) {
		ViewManager.isFloatShowing = false;
	}
}
