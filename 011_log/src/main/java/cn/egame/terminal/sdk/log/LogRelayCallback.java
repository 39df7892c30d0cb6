/*
 * Forwards each line it receives to BaseLog.sendLogOnline with the stored context.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class LogRelayCallback implements LineCallback {

	final Context context;

	LogRelayCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onLine(String line) {
		BaseLog.sendLogOnline(context, line);
	}

}
