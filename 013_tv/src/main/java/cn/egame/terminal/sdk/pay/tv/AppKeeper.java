/*
 * Stores the SDK's logging and session settings in one private SharedPreferences file,
 * "cn_egame_sdk_log". Each key has a static setter and getter. Every method opens the file by
 * name, so nothing is cached in this class, and any Context of the same app sees the same values.
 * Setters write with commit, which blocks until the value is written. Getters return a fixed
 * default when a key has never been stored.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.content.SharedPreferences;

public class AppKeeper {
	/**
	 * These are the two values the record policy uses. When no policy has been stored,
	 * getRecordPolicy returns POLICY_ON_LINE.
	 */
	public static final int POLICY_OFF_LINE = 0;// 离线日志策略
	public static final int POLICY_ON_LINE = 1;// 在线日志策略

	/**
	 * Like every setter here, this calls commit(), which writes synchronously, and ignores the
	 * returned success flag.
	 */
	public static void setAppKey(Context context, String appKey) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("app_key", appKey);
		editor.commit();
	}

	public static String getAppKey(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		// An empty string means no app key has been set. The same default applies to channel id,
		// session id and log URL.
		return sp.getString("app_key", "");
	}

	public static void setChannelId(Context context, String channelId) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channel_id", channelId);
		editor.commit();
	}

	public static String getChannelId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getString("channel_id", "");
	}

	public static void setFrom(Context context, String from) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("from", from);
		editor.commit();
	}

	public static String getFrom(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		// A missing "from" value returns "game" rather than an empty string, unlike the other
		// string getters.
		return sp.getString("from", "game");
	}

	/**
	 * Stored as a long, and getSessionTime returns 0 when nothing was saved. Callers cannot tell
	 * an unset value from an explicit 0.
	 */
	public static void setSessionTime(Context context, long sessionTime) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("session_time", sessionTime);
		editor.commit();
	}

	public static long getSessionTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getLong("session_time", 0);
	}

	public static void setSessionId(Context context, String sessionId) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("session_id", sessionId);
		editor.commit();
	}

	public static String getSessionId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getString("session_id", "");
	}

	/**
	 * Any int is accepted and stored. Nothing here limits it to the two POLICY constants.
	 */
	public static void setRecordPolicy(Context context, int policy) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("record_policy", policy);
		editor.commit();
	}

	public static int getRecordPolicy(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getInt("record_policy", POLICY_ON_LINE);
	}

	public static void setLogUrl(Context context, String logUrl) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("log_url", logUrl);
		editor.commit();
	}

	public static String getLogUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getString("log_url", "");
	}

	/**
	 * Shares the 0 default with the session time, so 0 means no config update time has been
	 * recorded.
	 */
	public static void setUpdateCfgTime(Context context, long upTime) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("update_cfg_time", upTime);
		editor.commit();
	}

	public static long getUpdateCfgTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
		return sp.getLong("update_cfg_time", 0);
	}
}
