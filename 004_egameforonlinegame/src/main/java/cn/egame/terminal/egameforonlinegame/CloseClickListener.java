/*
 * Closes the pay dialog and reports cancellation to the caller's listener when the close button is
 * tapped.
 */
package cn.egame.terminal.egameforonlinegame;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	private PayListDialog dialog;
	
	CloseClickListener(PayListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.listener.egameFeeCancel();
	}

}
