package cn.egame.terminal.sdk.log;

import java.util.Map;

public abstract class LogRecord {
	
	public Map values;
	public String sessionId;
	public String userId;
	public String appVersion;
	public String deviceId;

	public abstract Map toMap();
}
