/*
 * Timer task whose run forwards each tick to the activity's onTimerElapsed, on the timer thread.
 */
package cn.egame.terminal.sdk.tv.launch;

import java.util.TimerTask;

final class ActivityTimerTask extends TimerTask {
	private EgameTvLaunchActivity activity;

	ActivityTimerTask (EgameTvLaunchActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		this.activity.onTimerElapsed();
	}
}
