/*
 * Handles the SzpayFee outcome through the click listener that started it: success closes the
 * dialog and reports the dialog's order and amount with the SZPAY description.
 */
package cn.egame.terminal.egameforonlinegame;

import android.widget.Toast;

import cn.egame.terminal.szpay.SzpayListener;

final class SzpayResultListener implements SzpayListener {

	private SzpayClickListener holder;

	SzpayResultListener(SzpayClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void result(boolean success, String orderId, String resultMsg, int errorInt) {
		if (success) {
			holder.dialog.dismiss();
			holder.dialog.listener.egameFeeSucceed(holder.dialog.orderId,
					holder.dialog.amount, PayType.SZPAY.getDescription());
		} else {
			// On failure the dialog stays open, so another option can still be chosen.
			Toast.makeText(holder.dialog.activity, "计费请求发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void cancel() {
		
	}

}
