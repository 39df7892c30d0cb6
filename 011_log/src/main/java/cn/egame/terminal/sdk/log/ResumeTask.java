/*
 * Runnable that resumes the agent session for its context.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class ResumeTask implements Runnable {

	final Context context;

	ResumeTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		EgameAgent.resumeSession(context);
	}

}
