/*
 * Handles the back key on a dialog by closing the account dialogs, reporting a cancel and showing
 * the float window again two seconds later.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ViewManager owner;

	BackKeyListener(ViewManager viewManager) {
		this.owner = viewManager;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ViewManager.checkClickInterval(""))
				return false;
			// Skipped while a progress dialog exists; returning false still lets the dialog handle
			// the key itself.
			if (null == owner.progressDialog) {
				owner.dismissAllDialogs();
				owner.removeFloatView();
				ViewManager.showFloatDelayed(ViewManager.activity, 2000);
				ViewManager.notifyCancel();
			}
		}
		return false;
	}
}
