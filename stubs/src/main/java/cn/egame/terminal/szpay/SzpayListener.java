package cn.egame.terminal.szpay;

/**
 * Stand-in for the Shenzhoufu (神州付) recharge-card gateway's listener, which cannot be had.
 */
public interface SzpayListener {
	void result(boolean success, String orderId, String resultMsg, int errorInt);

	void cancel();
}
