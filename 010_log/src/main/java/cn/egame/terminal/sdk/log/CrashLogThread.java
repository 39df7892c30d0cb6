/*
 * Builds a crash report from the prefix, zone time, device parameters and stack trace, then
 * appends it to the log file on its own thread.
 */
package cn.egame.terminal.sdk.log;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashLogThread extends Thread {
	
	final Throwable throwable;
	final CrashHandler crashHandler;
	
	CrashLogThread(CrashHandler crashHandler,Throwable throwable) {
		this.crashHandler = crashHandler;
		this.throwable = throwable;
	}
	
	public void run() {
		StringBuilder build = new StringBuilder();
		build.append(CrashHandler.logPrefix);
		build.append(NetUtils.getZoneTime() + "\n");
		build.append(DeviceInfo.buildDefaultParams(crashHandler.context));
		build.append("\n");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Printing into a StringWriter captures the whole stack trace, causes included, as text.
		throwable.printStackTrace(printWriter);
		printWriter.close();
		build.append(writer.toString());
		LogFileStore.appendLogFile(crashHandler.context, build.toString());
	}

}
