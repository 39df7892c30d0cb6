/*
 * Closes the pay dialog, then starts an EgamePay SMS payment on the dialog's channel code with a
 * listener built on this click listener.
 */
package cn.egame.terminal.egameforonlinegame;

import android.view.View;

import cn.egame.terminal.smspay.EgamePay;

/**
 * 短代支付
 * 
 */
final class SmsClickListener implements View.OnClickListener {

	final PayListDialog dialog;

	SmsClickListener(PayListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		EgamePay.pay(dialog.activity, dialog.channelCode, null,
				new SmsDialogPayListener(this));
	}

}
