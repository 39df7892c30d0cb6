/*
 * Inflates the bind-phone tip layout into itself and forwards taps on its bind button to the
 * listener.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 游客绑定手机号提示: 点击后检查本机帐号状态
 */
public class BindPhoneTipView extends LinearLayout implements View.OnClickListener {
	private final BindPhoneTipListener listener;

	public BindPhoneTipView(Activity activity, BindPhoneTipListener listener) {
		super(activity);
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_bind_phone_tip_layout", activity), this);
		// The button id is resolved by name, and the result is used without a null check. The
		// layout must therefore contain egame_bt_bind_tip.
		findViewById(ResourceHelper.getIdId("egame_bt_bind_tip", activity)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onBindPhoneTip();
	}
}
