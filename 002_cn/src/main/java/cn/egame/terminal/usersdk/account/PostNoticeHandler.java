/*
 * After a notice closes, marks the float as hidden and shows it again two seconds later.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

/**
 * 公告关闭后恢复浮标
 */
class PostNoticeHandler {

	static void onNoticeDismissed(Activity activity) {
		ViewManager.isFloatShowing = false;
		ViewManager.showFloatDelayed(activity, 2000);
	}
}
