package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 重置密码面板
 */
public class ResetPasswordView extends BaseLoginView {
	private static ResetPasswordView instance;

	private ResetPasswordView(Activity activity) {
		super(activity);
		viewName = "ResetPasswordView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_reset_password_layout", activity), null));
	}

	public static ResetPasswordView getInstance(Activity activity) {
		if (instance == null || ResetPasswordView.activity != activity) {
			instance = new ResetPasswordView(activity);
		}
		return instance;
	}

	public void show(CustomDialog dialog, String phone) {
		ViewManager.getInstance().handleStackEvent(this);
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}
}
