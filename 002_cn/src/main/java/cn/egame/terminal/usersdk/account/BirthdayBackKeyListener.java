/*
 * Intercepts the back key on a birthday date dialog: it marks a pending change on the owning page
 * and closes the stored dialog.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class BirthdayBackKeyListener implements OnKeyListener {

	final DateTitleDialog dialog;
	final ProfilePage owner;
	
	BirthdayBackKeyListener(ProfilePage owner, DateTitleDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes back; other keys return false so the dialog handles them
		// normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			owner.pendingChange = true;
			this.dialog.dismiss();
			return true;
		}
		return false;
	}

}
