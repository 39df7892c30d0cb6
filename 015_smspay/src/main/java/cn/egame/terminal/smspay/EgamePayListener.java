/*
 * Callbacks that report a payment's success, a failure with its error code, a cancellation, and
 * the closing of the pay window.
 */
package cn.egame.terminal.smspay;

/**
 * 支付结果回调接口
 */
public interface EgamePayListener {

	public void paySuccess(String billingIndex);

	public void payFailed(String billingIndex, int error);

	public void payCancel(String billingIndex);
	
	public void payWindowClose();
}
