/*
 * Reloads the gift page tabs once a relogin completes, by implementing ReloginListener. The stored
 * Activity must be a FragmentActivity, or the cast in onCompleted fails.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * 会话失效后用已绑定帐号重新登录, 完成后刷新礼包页
 */
class SessionRefreshAction implements ReloginListener {
	final Activity activity;

	SessionRefreshAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {
		GiftPage.getInstance((FragmentActivity) activity).refreshTabs();
	}
}
