/*
 * Starts an AlipayTask for the dialog's order when the alipay option is tapped, leaving the dialog
 * open until AlipayResultListener reports success.
 */
package cn.egame.terminal.egameforonlinegame;

import android.view.View;

import cn.egame.terminal.alipay.AlipayTask;

final class AlipayClickListener implements View.OnClickListener {

	final PayListDialog dialog;

	AlipayClickListener(PayListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AlipayTask task = new AlipayTask(dialog.activity, dialog.appId,
				dialog.orderId, dialog.amount, dialog.ticketId, new AlipayResultListener(this));
		task.execute(new String[0]);
	}

}
