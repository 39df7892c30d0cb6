/*
 * Builds a crash report on its own thread from the shared prefix, a timestamp, device parameters
 * from the handler's context and the full stack trace, then appends it to the cached log file.
 */
package cn.egame.terminal.sdk.log;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashLogWriter extends Thread {

	final CrashHandler handler;
	final Throwable throwable;

	CrashLogWriter(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		StringBuilder logBuilder = new StringBuilder();
		logBuilder.append(CrashHandler.logPrefix);
		logBuilder.append(LogUtils.getTimeStamp() + "\n");
		logBuilder.append(DeviceInfo.buildDefaultParams(handler.context));
		logBuilder.append("\n");

		StringWriter sw = new StringWriter();
		// Printing into a StringWriter captures the whole trace, including causes, as one string.
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.close();
		logBuilder.append(sw.toString());

		LogFileCache.appendLcpfLog(handler.context, logBuilder.toString());
	}
}
