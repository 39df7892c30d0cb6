/*
 * Kept as one instance and rebuilt when the shared Activity differs from the one passed; login
 * opens the main dialog and shows a FastLoginLayout for the given level.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

/**
 * 快速登录面板: level 1 游客, 2 注册用户
 */
public class FastLoginView extends BaseLoginView {
	private static FastLoginView instance;

	private FastLoginView(Activity activity) {
		super(activity);
		viewName = "FastLoginView";
	}

	public static FastLoginView getInstance(Activity activity) {
		if (instance == null || FastLoginView.activity != activity) {
			instance = new FastLoginView(activity);
		}
		return instance;
	}

	public void login(int level) {
		ViewManager.getInstance().showMainDialog(activity);
		ViewManager.getInstance().showContentView(new FastLoginLayout(activity, level));
	}
}
