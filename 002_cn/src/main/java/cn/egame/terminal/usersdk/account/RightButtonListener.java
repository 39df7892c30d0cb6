/*
 * Forwards a click on the common dialog's right button to the positive callback in the builder's
 * config, passing the dialog.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.view.View.OnClickListener;

class RightButtonListener implements OnClickListener {
	final PopupDialogBuilder builder;
	final CustomDialog dialog;

	RightButtonListener(PopupDialogBuilder popupDialogBuilder, CustomDialog dialog) {
		this.builder = popupDialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The listener is read from the config at click time, not captured when the button was set
		// up.
		builder.config.positiveListener.onAction(dialog);

	}
}
