/*
 * Shows the payment choice dialog built by EgameFee.pay, offering SMS, top-up card and alipay
 * options according to three flags. The caller's order data sits in package-private fields that
 * the click listeners read when a choice is tapped, so each listener holds this dialog rather than
 * copies of the values.
 */
package cn.egame.terminal.egameforonlinegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

/**
 * 计费对话框
 * 
 */
public final class PayListDialog extends AlertDialog {
	String channelCode;
	int amount;
	Activity activity;
	String orderId;
	EgameFeeResultListener listener;

	int appId;
	String ticketId;
	private boolean smsEnabled;
	private boolean alipayEnabled;
	private boolean szpayEnabled;

	public PayListDialog(Activity activity, int appId, String orderId,
			int amount, String channelId, String ticketId,
			EgameFeeResultListener listener, boolean smsEnabled,
			boolean alipayEnabled, boolean szpayEnabled) {
		super(activity);
		// The dialog closes through the close button or a payment listener rather than by the back
		// key or an outside touch.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		this.activity = activity;
		this.appId = appId;
		this.orderId = orderId;
		this.amount = amount;
		this.channelCode = channelId;
		this.ticketId = ticketId;
		this.listener = listener;
		this.smsEnabled = smsEnabled;
		this.alipayEnabled = alipayEnabled;
		this.szpayEnabled = szpayEnabled;

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name in the host app's resources, so its
		// egameonlinepaylist layout must contain views with ids close, smspay, szpay and alipay;
		// each is used without a null check.
		int layoutId = activity.getResources().getIdentifier(
				"egameonlinepaylist", "layout", activity.getPackageName());
		setContentView(layoutId);
		// close button
		int closeBtnId = activity.getResources().getIdentifier("close", "id",
				activity.getPackageName());
		findViewById(closeBtnId).setOnClickListener(new CloseClickListener(this));
		// 短代支付
		int smsId = activity.getResources().getIdentifier("smspay", "id",
				activity.getPackageName());
		View smsView = findViewById(smsId);
		// A disabled option is set GONE, removing it from the layout instead of leaving an empty
		// slot.
		if (smsEnabled) {
			smsView.setVisibility(View.VISIBLE);
			smsView.setOnClickListener(new SmsClickListener(this));
		} else {
			smsView.setVisibility(View.GONE);
		}

		// 充值卡
		int szpayId = activity.getResources().getIdentifier("szpay", "id",
				activity.getPackageName());
		View szpayView = findViewById(szpayId);
		if (szpayEnabled) {
			szpayView.setVisibility(View.VISIBLE);
			szpayView.setOnClickListener(new SzpayClickListener(this));
		} else {
			szpayView.setVisibility(View.GONE);
		}

		// 支付宝
		int alipayId = activity.getResources().getIdentifier("alipay", "id",
				activity.getPackageName());
		View alipayView = findViewById(alipayId);
		if (alipayEnabled) {
			alipayView.setVisibility(View.VISIBLE);
			alipayView.setOnClickListener(new AlipayClickListener(this));
		} else {
			alipayView.setVisibility(View.GONE);
		}
	}
}
