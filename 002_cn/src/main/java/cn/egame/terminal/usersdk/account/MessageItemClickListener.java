/*
 * Forwards a list click to the message view's showMessage by position. On API level 10 the
 * position is lowered by one first, so a click at position 3 shows message 2.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MessageItemClickListener implements OnItemClickListener {
	private final AccountMessageView messageView;
	
	MessageItemClickListener(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (Build.VERSION.SDK_INT == 10) {
			this.messageView.showMessage(position-1);
		} else {
			this.messageView.showMessage(position);
		}
	}
}
