/*
 * Turns the send result of a billing SMS into dialog text and a listener callback, reading the
 * PayTask carried in msg.obj.
 */
package cn.egame.terminal.smspay;

import android.os.Handler;
import android.os.Message;

/**
 * 处理计费短信发送结果：100 成功，101 失败
 */
final class PayHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		PayTask task = (PayTask) msg.obj;
		// This is cleared for every message; codes other than 100 and 101 only change the button
		// text.
		PayManager.busy = false;
		PayManager.dialogView.cancelButton.setText("关闭");
		switch (msg.what) {
		case 100:
			PayManager.dialogView.titleView.setText("支付成功");
			task.listener.paySuccess(task.productCode);
			break;
		case 101:
			PayManager.dialogView.titleView.setText("支付失败，请稍后再试");
			task.listener.payFailed(task.productCode, -207);
			break;
		}
	}
}
