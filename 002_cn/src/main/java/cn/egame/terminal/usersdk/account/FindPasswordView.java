package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 找回密码面板
 */
public class FindPasswordView extends BaseLoginView {
	private static FindPasswordView instance;

	private FindPasswordView(Activity activity) {
		super(activity);
		viewName = "FindPasswordView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_find_password_layout", activity), null));
	}

	public static FindPasswordView getInstance(Activity activity) {
		if (instance == null || FindPasswordView.activity != activity) {
			instance = new FindPasswordView(activity);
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
