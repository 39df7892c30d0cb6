/*
 * Wraps a context and event record so the event can be sent on another thread.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class AgentEventTask implements Runnable {

	final Context context;
	final EventRecord event;
	
	AgentEventTask(Context c, EventRecord r) {
		this.context = c;
		this.event = r;
	}
	
	@Override
	public void run() {
		EgameAgent.sendEvent(context, event);
	}

}
