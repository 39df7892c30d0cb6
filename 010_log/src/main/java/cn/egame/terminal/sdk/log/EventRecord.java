/*
 * Flattens one custom event into a map holding the event key, the session id and, when present,
 * params serialized as a JSON string.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventRecord extends BaseEvent {
    public String eventKey;

    @Override
    public Map toMap() {
        // Without an event key, toMap returns null instead of a map.
        if (TextUtils.isEmpty(eventKey))
            return null;

        HashMap map = new HashMap();
        map.put("event_key", eventKey);
        if (null != params) {
            map.put("event_value", new JSONObject(params).toString());
        }
        map.put("session_id", sessionId);
        return map;
    }
}
