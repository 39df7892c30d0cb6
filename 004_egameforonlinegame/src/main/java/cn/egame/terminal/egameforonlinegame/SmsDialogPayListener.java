/*
 * Forwards SMS payment callbacks to the listener on the holder's dialog. The order id and amount
 * are read from that dialog when each callback fires, so they reflect its state at that moment.
 */
package cn.egame.terminal.egameforonlinegame;

import cn.egame.terminal.smspay.EgamePayListener;

final class SmsDialogPayListener implements EgamePayListener {

	private SmsClickListener holder;

	SmsDialogPayListener(SmsClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void paySuccess(String billingIndex) {
		holder.dialog.listener.egameFeeSucceed(holder.dialog.orderId,
				holder.dialog.amount, PayType.SMS.getDescription());
	}

	@Override
	public final void payFailed(String billingIndex, int errorInt) {
		holder.dialog.listener.egameFeeFailed(errorInt);
	}

	@Override
	public final void payCancel(String billingIndex) {
		holder.dialog.listener.egameFeeCancel();
	}

	@Override
	public final void payWindowClose() {
	}

}
