/*
 * Runnable that shows the float window over the activity given at construction when it later runs.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

final class DelayedFloatShower implements Runnable {
	final Activity activity;

	DelayedFloatShower(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		ViewManager.showFloatWindow(activity);
	}
}
