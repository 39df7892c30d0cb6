package cn.egame.terminal.alipay;

/**
 * Stand-in for egame's Alipay wrapper (cn.egame.terminal.alipay), which cannot be had: the
 * listener that AlipayTask answers.
 */
public interface AlipayListener {
	void result(boolean success, String orderId, String resultMsg, int errorInt);

	void cancel();
}
