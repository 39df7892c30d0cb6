/*
 * Sends the billing SMS when the pay dialog's confirm button is clicked and reports the outcome to
 * the shared pay handler as message 100 for success or 101 for failure. The dialog switches to a
 * "please wait" title first.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;

/**
 * 确认支付按钮事件监听器，发送计费短信，发送结果交给PayHandler
 */
final class ConfirmClickListener implements View.OnClickListener {

	private PayTask payTask;

	private ProductInfo product;

	// 计费指令
	private String cmd;

	ConfirmClickListener(PayTask task, ProductInfo product, String cmd) {
		this.payTask = task;
		this.product = product;
		this.cmd = cmd;
	}

	@Override
	public final void onClick(View v) {
		// The shared busy flag makes repeat clicks do nothing; this listener sets it but never
		// resets it.
		if (PayManager.busy) {
			return;
		}
		PayManager.busy = true;
		PayManager.dialogView.messageView.setVisibility(View.GONE);
		PayManager.dialogView.confirmButton.setVisibility(View.GONE);
		PayManager.dialogView.titleView.setText("正在购买【" + product.description
				+ "】，请稍候……");
		PayManager.dialogView.titleView.setVisibility(View.VISIBLE);

		Activity activity = payTask.activity;
		// 飞行模式下无法发送短信
		if (PayManager.isAirplaneModeOn(activity)) {
			PayManager.handler.obtainMessage(101, payTask).sendToTarget();
			return;
		}
		try {
			// The receiver is registered before sending so the sent broadcast cannot arrive before
			// anyone listens.
			activity.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// It unregisters itself on first delivery, and the result code set by the SMS
					// sender picks 100 or 101.
					context.unregisterReceiver(this);
					PayManager.handler.obtainMessage(
							getResultCode() == Activity.RESULT_OK ? 100 : 101,
							payTask).sendToTarget();
				}
			}, new IntentFilter(PayManager.fromSdkAction));

			Intent sentIntent = new Intent(PayManager.fromSdkAction);
			sentIntent.setPackage(activity.getPackageName());
			PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0,
					sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			SmsManager.getDefault().sendTextMessage(PayManager.serviceCode,
					null, cmd, sentPI, null);
		} catch (Exception e) {
			// Any exception while registering or sending is reported as failure 101.
			PayManager.handler.obtainMessage(101, payTask).sendToTarget();
		}
	}
}
