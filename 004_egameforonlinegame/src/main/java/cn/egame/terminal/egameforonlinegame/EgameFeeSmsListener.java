/*
 * Bridges SMS payment callbacks to an EgameFeeResultListener, using the order id and price fixed
 * at construction. Failure forwards only the error code, cancel is passed on, and window close
 * does nothing.
 */
package cn.egame.terminal.egameforonlinegame;

import cn.egame.terminal.smspay.EgamePayListener;

final class EgameFeeSmsListener implements EgamePayListener {

	private EgameFeeResultListener listener;
	private String orderId;
	private int price;

	EgameFeeSmsListener(EgameFeeResultListener listener, String orderId, int price) {
		this.listener = listener;
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	public final void paySuccess(String billingIndex) {
		// billingIndex is dropped; payResult is the SMS pay type's description.
		listener.egameFeeSucceed(this.orderId, this.price, PayType.SMS.getDescription());
	}

	@Override
	public final void payFailed(String billingIndex, int errorInt) {
		listener.egameFeeFailed(errorInt);
	}

	@Override
	public final void payCancel(String billingIndex) {
		listener.egameFeeCancel();
	}

	@Override
	public final void payWindowClose() {
	}

}
