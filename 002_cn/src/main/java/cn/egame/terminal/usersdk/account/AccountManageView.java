/*
 * Panel with no behaviour beyond BaseLoginView, kept as one instance and rebuilt when the Activity
 * passed has a different WindowManager from the one this panel was built with.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

/**
 * 面板(仅随其它面板重置)
 */
public class AccountManageView extends BaseLoginView {
	private static AccountManageView instance;

	private AccountManageView(Activity activity) {
		super(activity);
		viewName = "AccountManageView";
	}

	public static AccountManageView getInstance(Activity activity) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本面板的窗口判断
		if (instance == null || instance.windowManager != activity.getWindowManager()) {
			instance = new AccountManageView(activity);
		}
		return instance;
	}
}
