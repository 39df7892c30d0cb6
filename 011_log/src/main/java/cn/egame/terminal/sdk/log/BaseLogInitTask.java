/*
 * Runnable posted by the BaseLog constructor that runs the static initialization on the worker
 * thread.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

class BaseLogInitTask implements Runnable {

	final Context context;
	final BaseLog log;

	BaseLogInitTask(BaseLog log, Context context) {
		this.log = log;
		this.context = context;
	}

	@Override
	public void run() {
		BaseLog.initOnWorkThread(context);
	}

}
