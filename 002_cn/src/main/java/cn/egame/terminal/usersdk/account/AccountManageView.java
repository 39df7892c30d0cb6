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
		if (instance == null || AccountManageView.activity != activity) {
			instance = new AccountManageView(activity);
		}
		return instance;
	}
}
