/*
 * Converts a page visit into upload fields: name, session, and start, end and duration as decimal
 * strings, plus page_value as JSON when eventValue is set.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageLog extends LogEvent {

	public String pageName;// 页面名称

	public long pageStart = 0;// 页面开始时间

	public long pageEnd = 0;// 页面结束时间

	public long pageDuration = 0;// 页面停留时间
	
	@SuppressWarnings("rawtypes")
	@Override
	public Map toMap() {
		
		// A missing name or session is only logged, and the map is still built with those null or
		// empty values.
		if(TextUtils.isEmpty(pageName)||TextUtils.isEmpty(sessionId)){
			Logger.log("page.log","activityName:"+pageName+"seessionId:"+sessionId);
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_name", pageName);
		map.put("session_id", sessionId);
		map.put("page_start", pageStart + "");
		map.put("page_end", pageEnd + "");
		map.put("page_duration", pageDuration + "");
		if (eventValue != null) {
			map.put("page_value", new JSONObject(eventValue).toString());
		}
		return map;
	}
}
