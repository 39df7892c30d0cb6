/*
 * Keeps the log SDK's settings and timestamps in one private SharedPreferences file, with a static
 * setter and getter for each key. Each setter opens an editor, writes one value and commits it.
 * Each getter reads the value back, or a fixed default when the key has never been written. The
 * class holds no state of its own, so every caller with a Context sees the same stored values.
 * getUserId is the one exception: it reads a different preferences file.
 */
package cn.egame.terminal.sdk.log.core.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppKeeper {
	/**
	 * Every method except getUserId comes through here and shares this file name, so renaming it
	 * would leave earlier stored values unreachable.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
	}
	
	public static void setAppKey(Context context, String appKey) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("app_key", appKey);
		// commit writes synchronously and blocks the calling thread, so the value is stored before
		// the setter returns; the same pattern repeats in each setter below.
		editor.commit();
	}
	
	public static String getAppKey(Context context) {
		return getPreferences(context).getString("app_key", "");
	}
	
	public static void setChannelId(Context context, String channelId) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("channel_id", channelId);
		editor.commit();
	}
	
	public static String getChannelId(Context context) {
		return getPreferences(context).getString("channel_id", "");
	}
	
	public static void setFrom(Context context, String from) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("from", from);
		editor.commit();
	}
	
	public static String getFrom(Context context) {
		// Unlike the other string keys, which default to an empty string, an unset source reads
		// back as "game".
		return getPreferences(context).getString("from", "game");
	}
	
	public static void setCPUid(Context context, String uid) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("cp_uid", uid);
		editor.commit();
	}
	
	public static String getCPUid(Context context) {
		return getPreferences(context).getString("cp_uid", "");
	}
	
	public static void setSessionTime(Context context, long time) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("session_time", time);
		editor.commit();
	}
	
	public static long getSessionTime(Context context) {
		// A result of 0 means no session time has been stored yet.
		return getPreferences(context).getLong("session_time", 0);
	}
	
	public static void setSessionId(Context context, String id) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("session_id", id);
		editor.commit();
	}
	
	public static String getSessionId(Context context) {
		return getPreferences(context).getString("session_id", "");
	}
	
	public static void setRecordPolicy(Context context, int policy) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("record_policy", policy);
		editor.commit();
	}
	
	public static int getRecordPolicy(Context context) {
		// Returns 1 until setRecordPolicy stores another value.
		return getPreferences(context).getInt("record_policy", 1);
	}
	
	public static void setLogUrl(Context context, String url) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("log_url", url);
		editor.commit();
	}
	
	public static String getLogUrl(Context context) {
		return getPreferences(context).getString("log_url", "");
	}
	
	public static void setUpdateCfgTime(Context context, long time) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("update_cfg_time", time);
		editor.commit();
	}
	
	public static long getUpdateCfgTime(Context context) {
		// A result of 0L means no config update time has been recorded yet.
		return getPreferences(context).getLong("update_cfg_time", 0L);
	}

	public static void setUploadErrorLogTime(Context context, long time) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("upload_errorlog_time", time);
		editor.commit();
	}
	
	public static long getUploadErrorLogTime(Context context) {
		return getPreferences(context).getLong("upload_errorlog_time", 0L);
	}
	
	/**
	 * Reads "uid" from a separate file that this class never writes, so it returns an empty string
	 * until other code stores a value there.
	 */
	public static String getUserId(Context context) {
		SharedPreferences preferences=context.getSharedPreferences("cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return preferences.getString("uid", "");
	}
	
	
}
