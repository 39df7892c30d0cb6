/*
 * Dismiss listener attached to the message dialog by showMessage; it keeps the inbox view it was
 * made for and takes no action when the dialog closes.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class MessageDialogDismissListener implements OnDismissListener {
	private final AccountMessageView messageView;
	
	MessageDialogDismissListener(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onDismiss(DialogInterface dialog) {
	}
}
