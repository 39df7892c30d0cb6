/*
 * Flattens a page visit into a map for logging: page name, session id, start, end and duration as
 * decimal strings, plus params as a JSON string when present.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageRecord extends BaseEvent {
    public String pageName;
    public long pageStart;
    public long pageEnd;
    public long pageDuration;

    public PageRecord() {
        pageStart = 0;
        pageEnd = 0;
        pageDuration = 0;
    }

    @Override
    public Map toMap() {
        // A missing page name or session id is only logged; the map is still built, with null
        // stored under that key.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(sessionId)) {
            Logger.log("wei.han", "activityName:" + pageName + "seessionId:" + sessionId);
        }

        HashMap pagerdMap = new HashMap();
        pagerdMap.put("page_name", pageName);
        pagerdMap.put("session_id", sessionId);
        // Appending "" turns the long into a decimal string, e.g. 1500 becomes "1500"; unset times
        // stay "0" from the constructor.
        pagerdMap.put("page_start", pageStart + "");
        pagerdMap.put("page_end", pageEnd + "");
        pagerdMap.put("page_duration", pageDuration + "");
        if (null != params) {
            pagerdMap.put("page_value", new JSONObject(params).toString());
        }
        return pagerdMap;
    }
}
