/*
 * Runs on its own thread to build a crash report: the header, a timestamp, the unsigned device
 * parameters and the full stack trace of the throwable. The text is then appended through
 * LogFileCache as a pending log.
 */
package cn.egame.terminal.sdk.log;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashReportTask extends Thread {

	final Throwable throwable;
	final CrashHandler crashHandler;

	CrashReportTask(CrashHandler crashHandler, Throwable throwable) {
		super();
		this.crashHandler = crashHandler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		StringBuilder sb = new StringBuilder();
		sb.append(CrashHandler.reportHeader);
		sb.append(LogUtils.getTimestampInfo() + "\n");
		sb.append(DeviceInfo.buildDefaultParams(crashHandler.context));
		sb.append("\n");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.close();
		sb.append(sw.toString());
		LogFileCache.appendPendingLog(crashHandler.context, sb.toString());
	}
}
