package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class MessageDismissListener2 implements OnDismissListener {
	private final AccountMessageView messageView;
	
	MessageDismissListener2(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onDismiss(DialogInterface dialog) {
	}
}
