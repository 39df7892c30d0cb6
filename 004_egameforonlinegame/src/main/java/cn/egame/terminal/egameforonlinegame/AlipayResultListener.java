/*
 * Receives the AlipayTask outcome through the click listener that created it; only success is
 * acted on, closing the dialog and reporting the dialog's own order, amount and ALIPAY
 * description.
 */
package cn.egame.terminal.egameforonlinegame;

import cn.egame.terminal.alipay.AlipayListener;

final class AlipayResultListener implements AlipayListener {

	private AlipayClickListener holder;

	AlipayResultListener(AlipayClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void result(boolean success, String orderId, String resultMsg,
			int errorInt) {
		if (success) {
			holder.dialog.dismiss();
			holder.dialog.listener.egameFeeSucceed(holder.dialog.orderId,
					holder.dialog.amount, PayType.ALIPAY.getDescription());
		}
	}

	@Override
	public final void cancel() {
		
	}

}
