/*
 * Inflates a tip layout looked up by resource name, fills in the given message and forwards button
 * clicks to the listener. The confirm button calls onConfirm and the cancel button calls onCancel;
 * the activity must contain the three named ids.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示内容与确定/取消按钮
 */
public class TipDialogView extends LinearLayout implements View.OnClickListener {
	private final TipDialogListener listener;
	private final View confirmButton;

	public TipDialogView(Activity activity, TipDialogListener listener, String message) {
		super(activity);
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_tip_dialog_layout", activity), this);
		((TextView) findViewById(ResourceHelper.getIdId("egame_tip_message", activity))).setText(message);
		confirmButton = findViewById(ResourceHelper.getIdId("egame_tip_confirm", activity));
		confirmButton.setOnClickListener(this);
		findViewById(ResourceHelper.getIdId("egame_tip_cancel", activity)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is compared, so any other view that uses this listener counts as
		// cancel.
		if (v == confirmButton) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}
}
