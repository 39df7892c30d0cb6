/*
 * Runnable that carries one onPause call's arguments to the worker thread, where run() records the
 * pause time and sends the page record; the constructor stores the references as given.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.Map;

final class PauseTask implements Runnable {

	final Context context;	
	final String pageName;
	final Map values;
	final String from;
	final String appKey;
	final String channelId;

	PauseTask(Context context, String pageName, Map values, String from,
			String appKey, String channelId) {
		this.context = context;		
		this.pageName = pageName;
		this.values = values;
		this.from = from;
		this.appKey = appKey;
		this.channelId = channelId;
	}

	@Override
	public void run() {
		EgameAgent.recordPause(context, pageName, values, from, appKey,
				channelId);
	}

}
