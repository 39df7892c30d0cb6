/*
 * Runs on the Timer's thread and only posts message 2, so the manager's handler dismisses the
 * popup on its own looper.
 */
package cn.egame.terminal.usersdk.account;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask {
	
	final FloatPopupManager manager;

	AutoDismissTask(FloatPopupManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.handler.sendEmptyMessage(2);
	}
}
