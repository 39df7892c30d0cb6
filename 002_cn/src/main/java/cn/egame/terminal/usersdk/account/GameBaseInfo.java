/*
 * Keeps only the game's icon URL. A null json leaves it null, and a missing key gives an empty
 * string.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import org.json.JSONObject;

/**
 * 礼包所属游戏的基本信息
 */
public class GameBaseInfo {
	public String iconUrl;

	public GameBaseInfo(Context context, JSONObject json, Object a, Object b, Object c) {
		iconUrl = json == null ? null : json.optString("icon_url");
	}
}
