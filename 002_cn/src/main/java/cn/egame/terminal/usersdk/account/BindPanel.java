package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 注册后绑定面板
 */
public class BindPanel extends BaseLoginView {
	private static BindPanel instance;

	private BindPanel(Activity activity) {
		super(activity);
		viewName = "BindPanel";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_bind_panel", activity), null));
	}

	public static BindPanel getInstance(Activity activity) {
		if (instance == null || BindPanel.activity != activity) {
			instance = new BindPanel(activity);
		}
		return instance;
	}

	public void show(CustomDialog dialog, String password, String phone) {
		ViewManager.getInstance().handleStackEvent(this);
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}
}
