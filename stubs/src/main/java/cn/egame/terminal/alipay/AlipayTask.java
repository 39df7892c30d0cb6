package cn.egame.terminal.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for egame's Alipay pay task (Alipay client plus egame's order server), which cannot be
 * had: it records the order and answers unpaid, unless a test has set {@link #paid}.
 */
public class AlipayTask extends AsyncTask<String, Void, Boolean> {
	/** Only a test sets this. */
	public static volatile boolean paid = false;
	/** "appId,orderId,amount,ticketId" of each order asked for. */
	public static final List<String> orders = new ArrayList<String>();

	private final String orderId;
	private final AlipayListener listener;

	public AlipayTask(Activity activity, int appId, String orderId, int amount, String ticketId,
			AlipayListener listener) {
		this.orderId = orderId;
		this.listener = listener;
		orders.add(appId + "," + orderId + "," + amount + "," + ticketId);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return paid;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		listener.result(success, orderId, success ? "支付成功" : "未支付", success ? 0 : -1);
	}
}
