/*
 * Gift list entry, built from one object of the gift_list array.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * 礼包列表项
 */
public class GiftItem {
	public int id;
	public String title;
	public String content;
	public String iconUrl;
	public String detailUrl;
	public String activeCode;
	public String period;
	public int expired;
	public int status;
	public float progress;
	public int remainCount;

	/**
	 * The json must not be null. Missing keys default to 0 or an empty string, and progress
	 * defaults to 0.
	 */
	public GiftItem(JSONObject json) {
		id = json.optInt("gift_id");
		title = json.optString("gift_name");
		content = json.optString("gift_content");
		iconUrl = json.optString("icon_url");
		detailUrl = json.optString("detail_url");
		activeCode = json.optString("active_code");
		period = json.optString("period");
		expired = json.optInt("expired");
		status = json.optInt("status");
		progress = (float) json.optDouble("progress", 0);
		remainCount = json.optInt("remain_count");
	}
}
