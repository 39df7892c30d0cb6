package cn.egame.terminal.szpay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Shenzhoufu (神州付) recharge-card gateway, which cannot be had: it records the
 * order and answers unpaid on the UI thread, unless a test has set {@link #paid}.
 */
public class SzpayFee {
	/** Only a test sets this. */
	public static volatile boolean paid = false;
	/** "appId,orderId,amount,ticketId" of each order asked for. */
	public static final List<String> orders = new ArrayList<String>();

	public static void fee(Activity activity, int appId, final String orderId, int amount,
			String ticketId, final SzpayListener listener) {
		orders.add(appId + "," + orderId + "," + amount + "," + ticketId);
		final boolean success = paid;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.result(success, orderId, success ? "支付成功" : "未支付", success ? 0 : -1);
			}
		});
	}
}
