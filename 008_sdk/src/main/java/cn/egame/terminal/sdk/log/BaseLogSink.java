package cn.egame.terminal.sdk.log;

import android.content.Context;

final class BaseLogSink
implements LogLineHandler
{
	final Context context;
	
	BaseLogSink(Context paramContext)
	{
		this.context = paramContext;
	}
	
	@Override
	public final void log(String paramString)
	{
		BaseLog.logLine(this.context, paramString);
	}
}
