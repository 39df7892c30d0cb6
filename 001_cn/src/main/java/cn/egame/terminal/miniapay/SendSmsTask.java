/*
 * Sends a billing text message in the background and reports the result to an EgameFeeListener.
 * onPreExecute registers a receiver for the sent-status broadcast with a fresh random token.
 * doInBackground sends the message and polls the shared EgameMiniApay.SEND_SMS and SEND_FAILED
 * flags. onPostExecute clears FEE_LOCK, unregisters the receiver and calls feeOk or feeFail.
 */
package cn.egame.terminal.miniapay;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import java.util.UUID;

public final class SendSmsTask extends AsyncTask {
	private String content;
	private String orderId;
	private EgameFeeListener listener;
	private SmsBroadcastReceiver receiver;
	private String productCode;
	private String token;

	public SendSmsTask(String productCode, String content, String orderId,
			EgameFeeListener listener) {
		this.productCode = productCode;
		this.content = content;
		this.orderId = orderId;
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 处理短信发送结果
		token = UUID.randomUUID().toString();
		// The same token goes to the receiver and into the sent intent's extra, tying the two
		// together.
		receiver = new SmsBroadcastReceiver(token);
		EgameMiniApay.context.registerReceiver(receiver, new IntentFilter(
				"com.egame.minisdk.sent"));
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendSms();
	}

	/**
	 * 发送计费短信，最多等待60秒发送结果
	 * 
	 * @return 短信是否发送成功
	 */
	private Boolean sendSms() {
		try {
			// 发送短信
			SmsManager sm = SmsManager.getDefault();

			Intent sentIntent = new Intent("com.egame.minisdk.sent");
			sentIntent.setPackage(EgameMiniApay.context.getPackageName());
			sentIntent.putExtra(SmsBroadcastReceiver.EXTRA_TOKEN, token);
			// FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
			// current token is carried.
			PendingIntent sentPI = PendingIntent.getBroadcast(
					EgameMiniApay.context, 0, sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			sm.sendTextMessage("11807314" + productCode, null,
					content, sentPI, null);
		} catch (Exception e) {
			// If sending throws, the current flag is returned at once without waiting.
			return Boolean.valueOf(EgameMiniApay.SEND_SMS);
		}
		// Waits at most 60 one-second sleeps and stops early once either flag is set.
		for (int i = 0; i < 60
				&& !EgameMiniApay.SEND_SMS && !EgameMiniApay.SEND_FAILED; i++) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
		}
		return Boolean.valueOf(EgameMiniApay.SEND_SMS);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		EgameMiniApay.FEE_LOCK = false;
		try {
			EgameMiniApay.context.unregisterReceiver(receiver);
		} catch (Exception e) {

		}

		if ((Boolean) result) {
			listener.feeOk(orderId);
		} else {
			listener.feeFail(-207);
		}
	}
}
