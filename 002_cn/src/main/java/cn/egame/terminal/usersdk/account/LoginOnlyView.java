/*
 * Shows the account name next to a password field, using the stored account name when none is
 * given. The login button passes name and password to the LoginPanel instance with this view as
 * the completion listener. On completion the app dialog is dismissed before the outer listener,
 * which may be null, is told.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本机已绑定帐号或会话已失效: 用该帐号(未指定时为上次登录的帐号)与密码重新登录
 */
public class LoginOnlyView extends LinearLayout implements View.OnClickListener, ReloginListener {
	private final Activity activity;
	private final String accountName;
	private final ReloginListener listener;
	private final EditText passwordInput;

	public LoginOnlyView(Activity activity, String accountName, ReloginListener listener) {
		super(activity);
		this.activity = activity;
		this.accountName = TextUtils.isEmpty(accountName) ? SessionStore.getAccountName(activity) : accountName;
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_login_only_layout", activity), this);
		((TextView) findViewById(ResourceHelper.getIdId("egame_tv_account", activity))).setText(this.accountName);
		passwordInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_password", activity));
		findViewById(ResourceHelper.getIdId("egame_bt_login", activity)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// checkSaved is false, so the typed password is always sent for a token, even when it
		// equals the saved-password placeholder.
		LoginPanel.getInstance(activity).login(false, accountName, passwordInput.getText().toString(), this);
	}

	/** 密码登录成功后: 关闭本面板, 再通知面板的监听 */
	@Override
	public void onCompleted() {
		ViewManager.getInstance().dismissAppDialog();
		if (listener != null) {
			listener.onCompleted();
		}
	}
}
