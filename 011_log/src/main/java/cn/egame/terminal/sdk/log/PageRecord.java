/*
 * Turns one page visit into a flat string map of name, session, timing and optional extra values
 * for logging.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

import cn.egame.terminal.net.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageRecord extends LogRecord {

	public String pageName;
	public long pageStart = 0;
	public long pageEnd = 0;
	public long pageDuration = 0;
	
	@Override
	public Map toMap() {
		// Missing fields are only logged at debug level. The map is still built, with null
		// entries.
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(sessionId)) {
			Logger.d("zhang.san", "activityName:" + pageName + "seessionId:" + sessionId);
		}
		Map map = new HashMap();
		map.put("page_name", pageName);
		map.put("session_id", sessionId);
		// Timestamps and duration are stored as decimal strings, so a record that was never set
		// yields "0".
		map.put("page_start", pageStart + "");
		map.put("page_end", pageEnd + "");
		map.put("page_duration", pageDuration + "");

		// The extra values are serialized to one JSON string under page_value. The key is omitted
		// entirely when there are none.
		if (values != null)
			map.put("page_value", new JSONObject(values).toString());

		return map;
	}
}
