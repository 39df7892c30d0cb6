package cn.egame.terminal.sdk.log;

import java.util.Map;

/**
 * Subclasses turn their fields into a key/value map through toMap.
 */
public abstract class LogRecord {
	
	public Map values;
	public String sessionId;
	public String from;
	public String channelId;
	public String appKey;

	public abstract Map toMap();
}
