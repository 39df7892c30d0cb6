/*
 * Turns a named event into upload fields: null without an event key, otherwise event_key and
 * session_id, plus event_value serialised as a JSON object when present.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventLog extends LogEvent{
	
	public String eventKey;
	
	@Override
	@SuppressWarnings("rawtypes")
	public Map toMap() {
		if(TextUtils.isEmpty(eventKey)){
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("event_key", eventKey);
		if(eventValue != null){
			map.put("event_value", new JSONObject(eventValue).toString());
		}
		map.put("session_id", sessionId);
		return map;
	}
}
