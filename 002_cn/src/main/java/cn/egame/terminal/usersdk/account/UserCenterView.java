/*
 * Keeps one UserCenterView and builds a new one whenever it is requested for an activity other
 * than the one stored in the static activity field.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

/**
 * 面板(仅随其它面板重置)
 */
public class UserCenterView extends BaseLoginView {
	private static UserCenterView instance;

	private UserCenterView(Activity activity) {
		super(activity);
		viewName = "UserCenterView";
	}

	public static UserCenterView getInstance(Activity activity) {
		if (instance == null || UserCenterView.activity != activity) {
			instance = new UserCenterView(activity);
		}
		return instance;
	}
}
