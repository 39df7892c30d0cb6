/*
 * Starts a SzpayFee payment with the dialog's app id, order id, amount and ticket id, keeping the
 * dialog open until SzpayResultListener reports success.
 */
package cn.egame.terminal.egameforonlinegame;

import android.view.View;

import cn.egame.terminal.szpay.SzpayFee;

final class SzpayClickListener implements View.OnClickListener {

	final PayListDialog dialog;

	SzpayClickListener(PayListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		SzpayFee.fee(dialog.activity, dialog.appId, dialog.orderId,
				dialog.amount, dialog.ticketId, new SzpayResultListener(this));
	}

}
