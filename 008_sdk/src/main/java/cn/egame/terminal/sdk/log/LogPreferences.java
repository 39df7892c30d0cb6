/*
 * Persists the logging SDK's settings and timestamps in one private SharedPreferences file, one
 * key per value. Every save uses commit, so it blocks until the value is written and the next load
 * sees it at once. When a key has never been saved, the loaders return fixed defaults: empty
 * strings, 0 for times, 1 for the record policy and "game" for the source.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

public class LogPreferences {

    private static SharedPreferences getPreferences(Context context) {
        // Every method shares the "cn_egame_sdk_log" file in MODE_PRIVATE, so all values live in
        // the same store.
        return context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
    }

    public static void saveAppKey(Context context, String appKey) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("app_key", appKey);
        // commit returns false when the write fails, and that result is ignored here and in the
        // other setters.
        editor.commit();
    }

    public static String loadAppKey(Context context){
        SharedPreferences sp = getPreferences(context);
        return sp.getString("app_key", "");
    }

    public static void saveChannelId(Context context, String channelId){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("channel_id", channelId);
        editor.commit();
    }

    public static String loadChannelId(Context context){
        SharedPreferences sp = getPreferences(context);
        return sp.getString("channel_id", "");
    }

    public static void saveFrom(Context context, String from){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("from", from);
        editor.commit();
    }

    public static String loadFrom(Context context){
        SharedPreferences sp = getPreferences(context);
        // LogConfig.getFrom relies on this default, so an unset source is reported as "game".
        return sp.getString("from", "game");
    }

    public static void saveCpUid(Context context, String cpUid){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cp_uid", cpUid);
        editor.commit();
    }

    public static String loadCpUid(Context context){
        SharedPreferences sp = getPreferences(context);
        return sp.getString("cp_uid", "");
    }

    public static void saveSessionTime(Context context, long sessionTime){
    	
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("session_time", sessionTime);
        editor.commit();
    }

    public static long loadSessionTime(Context context){
        SharedPreferences sp = getPreferences(context);
        // 0 means no session time has been stored yet.
        return sp.getLong("session_time", 0L);
    }

    public static void saveSessionId(Context context, String sessionId){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("session_id", sessionId);
        editor.commit();
    }

    public static void saveRecordPolicy(Context context, int policy){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("record_policy", policy);
        editor.commit();
    }

    public static int loadRecordPolicy(Context context){
        SharedPreferences sp = getPreferences(context);
        // Defaults to 1 when no policy has been saved.
        return sp.getInt("record_policy", 1);
    }

    public static void saveLogUrl(Context context, String url){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_url", url);
        editor.commit();
    }

    public static String loadLogUrl(Context context){
        SharedPreferences sp = getPreferences(context);
        // An empty string means no log address has been saved.
        return sp.getString("log_url", "");
    }

    public static void saveUpdateCfgTime(Context context, long lastTimestamp){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("update_cfg_time", lastTimestamp);
        editor.commit();
    }

    public static long loadUpdateCfgTime(Context context){
        SharedPreferences sp = getPreferences(context);
        // 0 when never saved, which is earlier than any real timestamp a caller compares it with.
        return sp.getLong("update_cfg_time", 0L);
    }

    public static void saveUploadErrorLogTime(Context context, long lastTimestamp){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("upload_errorlog_time", lastTimestamp);
        editor.commit();
    }

    public static long loadUploadErrorLogTime(Context context){
        SharedPreferences sp = getPreferences(context);
        // 0 when never saved, so an elapsed-time check against the current time sees a very large
        // gap.
        return sp.getLong("upload_errorlog_time", 0L);
    }
}
