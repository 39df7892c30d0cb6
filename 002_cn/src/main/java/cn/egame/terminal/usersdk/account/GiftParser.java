package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * Maps one gift detail JSON object onto a new GiftInfo.
 */
public class GiftParser {

	/**
	 * Absent keys become 0 or empty strings. progress is read as a double, defaulting to 0, and
	 * narrowed to float.
	 */
	public static GiftInfo parse(JSONObject json) {
		GiftInfo gift = new GiftInfo();
		gift.id = json.optInt("gift_id");
		gift.name = json.optString("gift_name");
		gift.content = json.optString("gift_content");
		gift.period = json.optString("period");
		gift.exchangeTime = json.optString("exchange_time");
		gift.usage = json.optString("usage");
		gift.status = json.optInt("status");
		gift.progress = (float) json.optDouble("progress", 0);
		gift.searchCount = json.optInt("search_count");
		gift.activateCode = json.optString("active_code");
		gift.overdue = json.optInt("overdue");
		return gift;
	}
}
