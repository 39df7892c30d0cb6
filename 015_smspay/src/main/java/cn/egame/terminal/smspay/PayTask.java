/*
 * Runs one SMS payment request. It initializes PayManager if needed, checks the product code, fee
 * id and price against PayManager.appInfo, encrypts a charge command with SmsProtocol, and shows a
 * confirmation popup whose buttons take the task further. Each failed check reports a numeric code
 * through listener.payFailed and leaves the do-while(false) block with break. The task reads and
 * replaces static PayManager state (configured, ready, lastPayTime, dialogView, popupWindow).
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import egame.terminal.feesmslib.jni.SmsProtocol;

/**
 * 支付任务，在UI线程中完成校验并弹出支付确认框
 */
final class PayTask implements Runnable {
	// 支付来源
	private int payFrom;

	// 支付品号，供外部识别
	final String productCode;

	// 当前Activity
	final Activity activity;

	final EgamePayListener listener;

	private int feeId;

	private String overrideImsi;

	PayTask(Activity activity, int payFrom, String productCode,
			EgamePayListener listener, int feeId, String overrideImsi) {
		this.activity = activity;
		this.payFrom = payFrom;
		this.productCode = productCode;
		this.listener = listener;
		this.feeId = feeId;
		this.overrideImsi = overrideImsi;
	}

	@Override
	public final void run() {
		// Initialization runs only once, while configured is false; ready then decides whether a
		// payment can go ahead.
		if (!PayManager.configured) {
			// 初始化
			PayManager.initialize(activity, payFrom);
		}

		if (PayManager.ready) {

			// 初始化成功
			do {
				// A null or empty product code gives -105, and the listener receives that same
				// empty value.
				if (TextUtils.isEmpty(productCode)) {
					listener.payFailed(productCode, -105);
					break;
				}

				ProductInfo product = null;
				// A linear search where the first product with an equal code wins, so later
				// duplicates are never used.
				for (ProductInfo productInfo : PayManager.appInfo.products) {
					if (productInfo.productCode.equals(productCode)) {
						product = productInfo;
						break;
					}
				}
				// 查询是否存在此品号
				if (product == null) {
					listener.payFailed(productCode, -202);
					break;
				}
				
				boolean finded = false;// 验证feeId是否合法
				// A feeId of 0 skips the check and is accepted. Any other value is widened to long
				// and must appear in feeIds.
				if(feeId != 0){
					for (long fid : PayManager.appInfo.feeIds) {
						if (fid == feeId) {
							finded = true;
							break;
						}
					}
				} else {
					finded = true;
				}
				if (!finded) {
					listener.payFailed(productCode, -203);
					break;
				}
				long priceNumber;

				// 解析计费点价格，如遇到问题退出函数
				try {
					// The price must be a plain integer string; "1.5" fails and reports -202, the
					// same code as an unknown product.
					priceNumber = Long.parseLong(product.price);
				} catch (Exception e) {
					listener.payFailed(productCode, -202);
					break;
				}

				String imsi = PayManager.subscriberId;
				// A non-empty override IMSI takes precedence over the device subscriber id.
				if (!TextUtils.isEmpty(overrideImsi)) {
					imsi = overrideImsi;
				}
				// 加密后的计费指令
				final String realCmd = SmsProtocol.encrypt(priceNumber, feeId,
						activity.getPackageName(), imsi);

				// 加密失败时退出
				if (TextUtils.isEmpty(realCmd)) {
					listener.payFailed(productCode, -204);
					break;
				}

				/**
				 * 两次支付间隔不足3秒时忽略本次请求
				 */
				long currentTimeMillis = System.currentTimeMillis();
				// abs also rejects a clock that moved backwards. With the last payment at 10000 ms
				// and now 12500 ms, the 2500 ms gap is rejected without any listener callback.
				// lastPayTime changes only on accepted requests, so rejected ones do not extend
				// the window.
				if (Math.abs(currentTimeMillis
						- PayManager.lastPayTime) < 3000) {
					break;
				} else {
					PayManager.lastPayTime = currentTimeMillis;
				}

				// 组装计费识别码
				final String cmd = PayManager.channelPrefix + realCmd;
				// %1$s is the parsed price as given, with no scaling; it appears in the text after
				// the app name.
				final String msg = String.format("尊敬的用户，您将在【%2$s】中"
						+ "花费%1$s元购买【%3$s】，您确定要付费吗？", priceNumber,
						PayManager.appInfo.appName, product.description);

				// Each request replaces the shared dialog and popup references; the popup is
				// focusable.
				PayManager.dialogView = new PayDialogView(activity);
				PayManager.popupWindow = new PopupWindow(
						PayManager.dialogView, LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, true);
				PayManager.popupWindow.setOutsideTouchable(false);
				PayManager.dialogView.messageView.setVisibility(View.VISIBLE);
				PayManager.dialogView.confirmButton.setVisibility(View.VISIBLE);
				PayManager.dialogView.cancelButton.setText("取消");
				PayManager.dialogView.cancelButton.setVisibility(View.VISIBLE);
				PayManager.dialogView.titleView.setVisibility(View.INVISIBLE);
				PayManager.dialogView.messageView.setText(msg);
				// Confirm receives this task, the product and the channel-prefixed command.
				PayManager.dialogView.confirmButton
						.setOnClickListener(new ConfirmClickListener(
								this, product, cmd));
				PayManager.dialogView.cancelButton
						.setOnClickListener(new PayCancelListener(this));
				PayManager.popupWindow.update();
				PayManager.popupWindow.showAtLocation(
						activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

				// 广播通知计费码
				Intent intent = new Intent("com.egame.opengameaction");
				// The broadcast is sent once the popup is shown, before the user confirms or
				// cancels.
				intent.putExtra("actionType", 3);
				intent.putExtra("chargeCode", cmd);
				intent.putExtra("fromSdk", PayManager.fromSdkAction);
				intent.putExtra("packageName", activity.getPackageName());
				activity.sendBroadcast(intent);

			} while (false);
		} else {
			// 初始化失败，返回错误码
			listener.payFailed(productCode, PayManager.errorCode);
		}
	}

}
