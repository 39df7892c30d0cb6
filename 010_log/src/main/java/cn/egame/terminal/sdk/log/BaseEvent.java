/*
 * Abstract log event holding shared identity fields; each subclass flattens itself into a map
 * through toMap.
 */
package cn.egame.terminal.sdk.log;

import java.util.Map;

public abstract class BaseEvent {
    public String from;
    public String channel;
    public String appKey;
    public String sessionId;
    public Map params;

    public abstract Map toMap();
}
