/*
 * Stores logging and config values in a private SharedPreferences file, and reports download
 * events back to the launch activity. Each value has its own static setter and getter that commit
 * right away. As a download listener, the callbacks share the activity's apkFile, canDownload and
 * progressDialog fields. onFileReady records the target file and blocks new downloads, and
 * onProgress moves the progress dialog. onInfoChanged closes the dialog, allows downloads again
 * and, on success, marks the file executable and hands it to the system installer. Since
 * onInfoChanged reads activity.apkFile, onFileReady must have run first.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.egame.terminal.sdk.tv.launch.download.DownloadListener;
import cn.egame.terminal.sdk.tv.launch.download.DownloadInfo;

import java.io.File;
import java.io.IOException;

/**
 * 下载监听器
 *
 */
public class ApkDownloadListener implements DownloadListener {
	/**
	 * Set only by the package-private constructor; the no-argument constructor leaves it null, so
	 * only instances built with an activity can receive download callbacks.
	 */
	EgameTvLaunchActivity activity;
	private static final String PREFS_NAME = "cn_egame_sdk_log";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_FROM = "from";
    private static final String KEY_SESSION_TIME = "session_time";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_RECORD_POLICY = "record_policy";
    private static final String KEY_LOG_URL = "log_url";
    private static final String KEY_UPDATE_CFG_TIME = "update_cfg_time";
    /**
     * Default for record_policy when it was never stored.
     */
    private static int DEFAULT_ZERO = 0;
    private static int DEFAULT_ONE = 1;

    public ApkDownloadListener() {
    }

    static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static void setAppKey(Context context, String appKey) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(KEY_APP_KEY, appKey);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    private static String getAppKey(Context context) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString(KEY_APP_KEY, "");
    }
    
    public static void setChannelId(Context context, String channelId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(KEY_CHANNEL_ID, channelId);
        editor.commit();
    }
    
    private static String getChannelId(Context context) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString(KEY_CHANNEL_ID, "");
    }
    
    public static void setFrom(Context context, String from) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(KEY_FROM, from);
        editor.commit();
    }
    
    private static String getFrom(Context context) {
        SharedPreferences settings = getPrefs(context);
        // When nothing is stored the default is "game"; the launch activity stores "tv_game" once
        // both the game id and the channel are configured.
        return settings.getString(KEY_FROM, "game");
    }

    private static void setSessionTime(Context context, long sessionTime) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(KEY_SESSION_TIME, sessionTime);
        editor.commit();
    }

    private static long getSessionTime(Context context) {
        SharedPreferences settings = getPrefs(context);
        // Returns 0 until a session time has been stored.
        return settings.getLong(KEY_SESSION_TIME, 0L);
    }
    
    private static void setSessionId(Context context, String sessionId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        editor.commit();
    }

    private static String getSessionId(Context context) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString(KEY_SESSION_ID, "");
    }

    
    private static void setRecordPolicy(Context context, int flag) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(KEY_RECORD_POLICY, flag);
        editor.commit();
    }
    
    private static int getRecordPolicy(Context context) {
        SharedPreferences settings = getPrefs(context);
        // Falls back to DEFAULT_ONE, so an unset policy reads as 1.
        return settings.getInt(KEY_RECORD_POLICY, DEFAULT_ONE);
    }

    private static void setLogUrl(Context context, String flag) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(KEY_LOG_URL, flag);
        editor.commit();
    }

    private static String getLogUrl(Context context) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString(KEY_LOG_URL, "");
    }
    
    private static void setUpdateCfgTime(Context context, long updateTime) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(KEY_UPDATE_CFG_TIME, updateTime);
        editor.commit();
    }

    private static long getUpdateCfgTime(Context context) {
        SharedPreferences settings = getPrefs(context);
        // Returns 0 when no config update time has been stored yet.
        return settings.getLong(KEY_UPDATE_CFG_TIME, 0);
    }
    
    /**
     * 构造方法
     */
    ApkDownloadListener(EgameTvLaunchActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 下载开始处理
     */
    @Override
    public void onFileReady(File localFile) {
        EgameLog.logMessage(" \u4e0b\u8f7d\u5f00\u59cb ");
        // The activity keeps this file so that onInfoChanged can later chmod it and install it.
        activity.apkFile = localFile;
        // Stays false until onInfoChanged runs, which keeps a second download from starting
        // meanwhile.
        activity.canDownload = false;
    }
    
    /**
     * 下载过程中处理,显示进度
     */
    @Override
    public void onProgress(long downloadedSize, int percent) {
        EgameLog.logMessage(" \u4e0b\u8f7d\u8fdb\u884c\u4e2d " + downloadedSize + " pro =" + percent);
        // The percent value goes straight into the dialog, so it is expected to fall within the
        // dialog's progress range.
        activity.progressDialog.setProgress(percent);
    }
    
    /**
     * 下载完成处理
     */
    @Override
    public void onInfoChanged(DownloadInfo result) {
        // The dialog is closed and downloading is allowed again whatever the result, before the
        // status is checked.
        activity.progressDialog.dismiss();
        activity.canDownload = true;
        // Status 0 means success and -1 means failure; any other status only gets the dismissal
        // above.
        if (result.status == 0) {
            EgameLog.logMessage(" \u4e0b\u8f7d\u5b8c\u6210 ");
            
        	try {
                Runtime runtime = Runtime.getRuntime();  
                // The File is placed in the command as its path string; mode 755 makes the APK
                // readable by the installer process.
                Process proc = runtime.exec("chmod 755 " + activity.apkFile);  
                // Blocks the callback thread until chmod exits; a non-zero exit code stops the
                // method before the install starts.
                int ret = proc.waitFor();
                if (ret != 0) {
                	EgameLog.logMessage(" \u6743\u9650\u4fee\u6539\u5931\u8d25 ");
                	return;
                } else {
                	EgameLog.logMessage(" \u6743\u9650\u4fee\u6539\u6210\u529f ");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O or interrupt failure also returns early, so the installer is never opened
                // with a file whose permissions were not changed.
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            // ACTION_VIEW with the APK MIME type asks the system package installer to open the
            // downloaded file.
            intent.setDataAndType(Uri.fromFile(activity.apkFile),  
                    "application/vnd.android.package-archive");  
            activity.context.startActivity(intent);
        } else if (result.status == -1) {
            EgameLog.logMessage(" \u4e0b\u8f7d\u5931\u8d25 ");
        }
    }

}
