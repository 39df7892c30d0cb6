/*
 * Wraps an event-recording call in a Runnable so it can run on another thread.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class EventTask implements Runnable {

	final Context context;
	final EventRecord record;

	EventTask(Context context, EventRecord record) {
		this.context = context;
		this.record = record;
	}

	@Override
	public void run() {
		EgameAgent.recordEvent(context, record);
	}

}
