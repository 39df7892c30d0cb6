/*
 * Receives a fee attempt's outcome: an order id, or an integer result code.
 */
package cn.egame.terminal.miniapay;

public interface EgameFeeListener {
	public void feeOk(String orderId);

	public void feeFail(int resultCode);
}
