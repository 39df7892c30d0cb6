/*
 * When a dialog is dismissed, clears the shared float-showing flag, then asks ViewManager to show
 * the float window again after 2000 ms.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;

class DismissDelayListener implements DialogInterface.OnDismissListener {
	final ViewManager owner;

	DismissDelayListener(ViewManager viewManager) {
		this.owner = viewManager;
	}

	public void onDismiss(DialogInterface dialog) {
		ViewManager.isFloatShowing = false;
		ViewManager.showFloatDelayed(ViewManager.activity, 2000);
	}
}
