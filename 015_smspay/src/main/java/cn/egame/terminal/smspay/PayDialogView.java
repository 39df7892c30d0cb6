/*
 * A vertical white layout built in code that stacks a title, a message and the confirm and cancel
 * buttons in that order. Only the confirm button gets its text here. The other texts are left to
 * the owner, which sets them through the package-visible fields.
 */
package cn.egame.terminal.smspay;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付弹出框View：标题（发送状态及结果）、确认信息、确认和取消按钮
 */
final class PayDialogView extends LinearLayout {
	TextView titleView;
	TextView messageView;
	Button confirmButton;
	Button cancelButton;

	PayDialogView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		titleView = new TextView(context);
		messageView = new TextView(context);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		cancelButton = new Button(context);
		addView(titleView);
		addView(messageView);
		addView(confirmButton);
		addView(cancelButton);
	}
}
