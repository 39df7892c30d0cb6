package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.Map;

final class PauseTask implements Runnable {

	final Context context;	
	final String pageName;
	final Map values;
	final String userId;
	final String deviceId;
	final String appVersion;

	PauseTask(Context context, String pageName, Map values, String userId,
			String deviceId, String appVersion) {
		this.context = context;		
		this.pageName = pageName;
		this.values = values;
		this.userId = userId;
		this.deviceId = deviceId;
		this.appVersion = appVersion;
	}

	@Override
	public void run() {
		EgameAgent.recordPause(context, pageName, values, userId, deviceId,
				appVersion);
	}

}
