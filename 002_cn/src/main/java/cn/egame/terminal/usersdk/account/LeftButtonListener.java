/*
 * Forwards a click on a dialog's left button to the negative callback held in the builder's
 * config, passing along the dialog.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.view.View.OnClickListener;

class LeftButtonListener implements OnClickListener {
	final PopupDialogBuilder builder;
	final CustomDialog dialog;

	LeftButtonListener(PopupDialogBuilder popupDialogBuilder, CustomDialog dialog) {
		this.builder = popupDialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The builder is read at click time, so later changes to its config are seen.
		builder.config.negativeListener.onAction(dialog);
	}
}
