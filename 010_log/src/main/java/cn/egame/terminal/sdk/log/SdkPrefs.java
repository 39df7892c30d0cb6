/*
 * Stores the log SDK's settings and timestamps in one SharedPreferences file, one key per value,
 * with a paired setter and getter for most of them. Each setter opens an editor, puts one value
 * and commits it before returning. Getters fall back to defaults when a key is absent: empty
 * strings for app key, channel and log URL, "game" for the source, 0 for times, and
 * BaseLog.POLICY_ON_LINE for the record policy. NetUtils reads the two upload and update times and
 * treats 0 as never.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sdk Preferences.
 */

public class SdkPrefs {

    private static SharedPreferences getPrefs(Context context){
        // Mode 0 is Context.MODE_PRIVATE. Every accessor goes through this method, so all keys
        // share the file named here.
        return context.getSharedPreferences("cn_egame_sdk_log", 0);
    }

    /**
     * 这个Key值是产品是用什么标识的
     * @param context
     * @param value
     */
    public static void setAppKey(Context context,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("app_key",value);
        // commit writes synchronously, and its boolean result is not checked here or in the other
        // setters.
        editor.commit();
    }

    public static String getAppKey(Context context){
        return getPrefs(context).getString("app_key", "");
    }

    /**
     * 设置渠道号
     * @param context
     * @param value
     */
    public static void setChannelId(Context context,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("channel_id",value);
        editor.commit();
    }

    public static String getChannelId(Context context){
        return getPrefs(context).getString("channel_id", "");
    }


    /**
     * 设置数据来源
     * @param context
     * @param value
     */
    public static void setFrom(Context context,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("from",value);
        editor.commit();
    }

    public static String getFrom(Context context){
        // Unlike the other string getters, an unset source reads as "game" rather than empty.
        return getPrefs(context).getString("from", "game");
    }


    /**
     * 设置会话时间
     * @param context
     * @param time
     */
    public static void setSessionTime(Context context,long time){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("session_time",time);
        editor.commit();
    }

    public static long getSessionTime(Context context){
        // 0 means no session time has been stored.
        return getPrefs(context).getLong("session_time", 0);
    }


    /**
     *设置会话ID
     * @param context
     * @param value
     */
    public static void setSessionId(Context context,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("session_id",value);
        editor.commit();
    }


    public static void setRecordPolicy(Context context,int value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("record_policy",value);
        editor.commit();
    }

    public static int getRecordPolicy(Context context){
        // An unset policy reads as BaseLog.POLICY_ON_LINE.
        return getPrefs(context).getInt("record_policy", BaseLog.POLICY_ON_LINE);
    }

    /**
     *设置日志收集的地址
     * @param context
     * @param value
     */
    public static void setLogUrl(Context context,String value){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("log_url",value);
        editor.commit();
    }

    public static String getLogUrl(Context context){
        return getPrefs(context).getString("log_url","");
    }

    /**
     *配置更新时间
     * @param context
     * @param time
     */
    public static void setUpdateCfgTime(Context context,long time){
        SharedPreferences.Editor editor= getPrefs(context).edit();
        editor.putLong("update_cfg_time",time);
        editor.commit();
    }

    public static long getUpdateCfgTime(Context context){
        // 0 marks a configuration update that was never recorded; NetUtils.needUpdateCfg returns
        // true for it.
        return getPrefs(context).getLong("update_cfg_time",0);
    }

    /**
     *错误日志上传时间记录
     * @param context
     * @param time
     */
    public static void setUploadErrorlogTime(Context context,long time){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("upload_errorlog_time",time);
        editor.commit();
    }

    public static long getUploadErrorlogTime(Context context){
        // Same 0-as-never rule, read by NetUtils.needUploadErrorLog, which still returns false
        // when there is no network.
        return getPrefs(context).getLong("upload_errorlog_time",0);
    }
}
