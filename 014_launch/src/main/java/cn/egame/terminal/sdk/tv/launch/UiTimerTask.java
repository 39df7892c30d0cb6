/*
 * Timer task that, on each firing, posts a CountdownRunnable built from itself to the activity's
 * UI thread.
 */
package cn.egame.terminal.sdk.tv.launch;

import java.util.TimerTask;

final class UiTimerTask extends TimerTask {
	final EgameTvLaunchActivity activity;

	UiTimerTask(EgameTvLaunchActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(new CountdownRunnable(this));
	}
}
