/*
 * Counts the launch screen down by one per run, showing the matching number image and launching
 * the game once the count reaches zero.
 */
package cn.egame.terminal.sdk.tv.launch;

final class CountdownRunnable implements Runnable {
	private UiTimerTask timerTask;

	CountdownRunnable(UiTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public final void run() {
		// Example: 2 becomes 1 and shows the drawable whose name ends in _1; 1 becomes 0, the
		// timer is cancelled and the game is launched.
		timerTask.activity.countdownSeconds--;
		if (timerTask.activity.countdownSeconds <= 0) {
			// 倒计时结束 取消定时器
			this.timerTask.activity.countdownTimer.cancel();
			EgameLog.logMessage("倒计时 进入游戏");
			this.timerTask.activity.launchGame();
		} else {
			timerTask.activity.countdownImage.setImageResource(ResourceHelper.getDrawableId(timerTask.activity.context,
					"egame_tv_sdk_launch_number_" + timerTask.activity.countdownSeconds));
		}
	}
}
