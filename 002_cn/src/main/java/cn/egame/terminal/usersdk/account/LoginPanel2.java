package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 登录面板2
 */
public class LoginPanel2 extends BaseLoginView {
	private static LoginPanel2 instance;

	private LoginPanel2(Activity activity) {
		super(activity);
		viewName = "LoginPanel2";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_login_panel2", activity), null));
	}

	public static LoginPanel2 getInstance(Activity activity) {
		if (instance == null || LoginPanel2.activity != activity) {
			instance = new LoginPanel2(activity);
		}
		return instance;
	}

	public void show(CustomDialog dialog) {
		ViewManager.getInstance().handleStackEvent(this);
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}
}
