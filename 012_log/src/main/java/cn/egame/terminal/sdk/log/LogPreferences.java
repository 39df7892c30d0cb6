/*
 * Stores the log SDK's settings and timestamps in one private SharedPreferences file, mostly as
 * pairs of static setters and getters over fixed keys. Each method fetches the file through
 * getPrefs, so values are shared between callers only through the stored file, not through fields.
 * Setters save with commit, so a getter called afterwards sees the new value. When a key is
 * absent, getters return a default: empty string for text, "game" for the source, zero for
 * timestamps and BaseLog.POLICY_ON_LINE for the record policy. LogUtils reads the two timestamps
 * to decide when work is due.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

public class LogPreferences {

	/**
	 * Name of the file that holds every key below; changing it leaves values already stored under
	 * the old name unreachable.
	 */
	private static final String SHARED_PRE_NAME = "cn_egame_sdk_log";

	private static final String PREF_APP_KEY = "app_key";
	private static final String PREF_CHANNEL_ID = "channel_id";
	private static final String PREF_FROM = "from";
	private static final String PREF_SESSION_TIME = "session_time";
	private static final String PREF_SESSION_ID = "session_id";
	private static final String PREF_RECORD_POLICY = "record_policy";
	private static final String PREF_UPDATE_CFG_TIME = "update_cfg_time";
	private static final String PREF_UPLOAD_ERRORLOG_TIME = "upload_errorlog_time";

	private static final String PREF_LOG_URL = "log_url";

	private static SharedPreferences getPrefs(Context context) {
		// Context.MODE_PRIVATE limits the file to this app; repeated calls with the same name
		// return the same preferences data.
		return context.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
	}

	public static void setAppKey(Context context, String app_key) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_APP_KEY, app_key);
		// commit writes synchronously before returning and reports success as a boolean, which is
		// ignored here, as in the other setters.
		editor.commit();
	}

	public static String getAppKey(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(PREF_APP_KEY, "");
	}

	public static void setChannelId(Context context, String channel_id) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_CHANNEL_ID, channel_id);
		editor.commit();
	}

	public static String getChannelId(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(PREF_CHANNEL_ID, "");
	}

	public static void setFrom(Context context, String from) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_FROM, from);
		editor.commit();
	}

	public static String getFrom(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Unlike the other strings, the source defaults to "game" rather than empty when nothing
		// was stored.
		return prefs.getString(PREF_FROM, "game");
	}

	public static void setSessionTime(Context context, long session_time) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_SESSION_TIME, session_time);
		editor.commit();
	}

	public static long getSessionTime(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Zero means no session time has been stored yet.
		return prefs.getLong(PREF_SESSION_TIME, 0l);
	}

	public static void setSessionId(Context context, String session_id) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_SESSION_ID, session_id);
		editor.commit();
	}

	public static void setRecordPolicy(Context context, int policy) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_RECORD_POLICY, policy);
		editor.commit();
	}

	public static int getRecordPolicy(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// With no stored value the record policy falls back to BaseLog.POLICY_ON_LINE.
		return prefs.getInt(PREF_RECORD_POLICY, BaseLog.POLICY_ON_LINE);
	}

	public static void setLogUrl(Context context, String url) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_LOG_URL, url);
		editor.commit();
	}

	public static String getLogUrl(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(PREF_LOG_URL, "");
	}

	public static void setUpdateCfgTime(Context context, long timestamp) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_UPDATE_CFG_TIME, timestamp);
		editor.commit();
	}

	public static long getUpdateCfgTime(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Zero is the first-run marker that LogUtils.shouldUpdateConfig treats as due.
		return prefs.getLong(PREF_UPDATE_CFG_TIME, 0l);
	}

	public static void setUploadErrorlogTime(Context context, long timestamp) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_UPLOAD_ERRORLOG_TIME, timestamp);
		editor.commit();
	}

	public static long getUploadErrorlogTime(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Zero is the first-run marker that LogUtils.shouldUploadErrorLog treats as due.
		return prefs.getLong(PREF_UPLOAD_ERRORLOG_TIME, 0l);
	}
}
