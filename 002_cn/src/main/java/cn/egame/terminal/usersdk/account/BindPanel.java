/*
 * Per-activity singleton panel shown after registration. show places the panel's view in the given
 * dialog and displays the new phone account. It then logs in at once through LoginPanel with that
 * phone number and password.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 注册后绑定面板: 显示新帐号, 用设置的密码自动登录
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
		// The panel is rebuilt when the activity changes, so the cached view never belongs to an
		// earlier activity.
		if (instance == null || instance.rootView.getContext() != activity) {
			instance = new BindPanel(activity);
		}
		return instance;
	}

	public void show(CustomDialog dialog, String password, String phone) {
		ViewManager.getInstance().handleStackEvent(this);
		// A view can have only one parent, so it is detached from any earlier dialog before
		// setContentView.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		((TextView) findViewByName("egame_bind_account")).setText(phone);
		LoginPanel.getInstance(activity).login(false, phone, password);
	}
}
