package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本机已绑定帐号: 用该帐号的会话登录
 */
public class LoginOnlyView extends LinearLayout implements View.OnClickListener {
	private final Activity activity;
	private final String accountName;
	private final LoginListener2 listener;

	public LoginOnlyView(Activity activity, String accountName, LoginListener2 listener) {
		super(activity);
		this.activity = activity;
		this.accountName = accountName;
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_login_only_layout", activity), this);
		((TextView) findViewById(ResourceHelper.getIdId("egame_tv_account", activity))).setText(accountName);
		findViewById(ResourceHelper.getIdId("egame_bt_login", activity)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ViewManager.getInstance().showProgress(activity, 10001, accountName, "登录中...");
		new LoginClient(activity, String.valueOf(AppConfig.clientId), "", "10070101", null).login(new LoginListener() {
			@Override
			public void onSuccess(String code) {
				ViewManager.getInstance().dismissAppDialog();
				AccountHelper.setGuest(activity, false);
				AccountHelper.onLoginSuccess(activity, code, false, false, accountName);
				if (listener != null) {
					listener.onCompleted();
				}
			}

			@Override
			public void onError(int code, String message) {
				ViewManager.getInstance().dismissProgressDialog();
				ViewManager.handleError(-10004);
			}
		});
	}
}
