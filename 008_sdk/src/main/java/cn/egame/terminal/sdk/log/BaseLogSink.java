/*
 * Adapts the LogLineHandler callback so each line is handed, with the held Context, to
 * BaseLog.logLine.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

final class BaseLogSink
implements LogLineHandler
{
	final Context context;
	
	BaseLogSink(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void log(String line)
	{
		BaseLog.logLine(this.context, line);
	}
}
