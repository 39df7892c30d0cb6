/*
 * Shows or hides the reminder strip of a FastLoginLayout: a message makes the strip visible with
 * its text, and a hide call collapses it.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class LoginMessageCallback implements LoginMessageListener {
	final FastLoginLayout view;

	LoginMessageCallback(FastLoginLayout fastLoginLayout) {
		this.view = fastLoginLayout;
	}

	@Override
	public void onMessage(String message, String timestamp) {
		view.remindLayout.setVisibility(View.VISIBLE);
		view.remindText.setText(message);
		// A TextView runs marquee scrolling only while selected, if its layout uses marquee.
		view.remindText.setSelected(true);
	}

	@Override
	public void onHide() {
		view.remindLayout.setVisibility(View.GONE);
	}
}
