/*
 * Throttles incoming broadcasts and forwards them to EgameCoreService. Each broadcast is checked
 * against a last-action timestamp kept in the EGAME_PUSH_SDK shared preferences. If less than the
 * configured interval has passed and the broadcast is not a package install or removal, it is
 * dropped. Otherwise the timestamp is refreshed, and the original intent is wrapped as an extra in
 * a service intent.
 */
package cn.egame.terminal.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class EgameCoreReceiver extends BroadcastReceiver {
    /**
     * 默认用户行为间隔时间，默认为2小时
     */
    public static final long PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME = 1000 * 60 * 60 * 2;
    public static final String TOKEN_DATA_NAME = "EGAME_PUSH_SDK";
    public static final String PUSH_SDK_CONFIG_INTERVAL_TIME = "sdk_config_interval_time";
    
    public static final String TAG = "EPSH";
    
    public static final String EXTRA_RECEIVER_CMD = "receiver_intent";
    public static final String ACTION_RECEIVER_CMD = "cn.egame.terminal.sdk.RECEIVER_CMD";
    public static final String INSTALL_PACKAGE_FLAG = "android.intent.action.PACKAGE_ADDED";
    public static final String UNINSTALL_PACKEAGE_FLAG = "android.intent.action.PACKAGE_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        long lastActionTime = this.getLastUserActionTime(context);

        // 非安装卸载的用户操作，要做时间间隔检测
        if(currentTime - lastActionTime < this.getSdkConfigIntervalTime(context) && !this.isPackageAction(intent)) {
            String action = intent.getAction();
            Log.d(TAG, "interval time limit normal action= " + action);
            return;
        }

        // 记录用户的访问时间
        this.setLastUserActionTime(context, currentTime);

        // The timestamp is stored before the service starts, so later broadcasts within the
        // interval are throttled from this moment.
        Intent receiverIntent = new Intent(context, EgameCoreService.class);
        receiverIntent.setAction(ACTION_RECEIVER_CMD);
        // The received intent is nested whole so the service can read its original action and
        // data.
        receiverIntent.putExtra(EXTRA_RECEIVER_CMD, intent);
        context.startService(receiverIntent);
    }
    
    private boolean isPackageAction(Intent intent) {
        if(intent == null) {
            return false;
        }
        
        String action = intent.getAction();
        // Only package added and removed broadcasts bypass the interval check.
        if(!action.equals(INSTALL_PACKAGE_FLAG) && !action.equals(UNINSTALL_PACKEAGE_FLAG)) {
            return false;
        }
        
        return true;
    }
    
    private long getLastUserActionTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TOKEN_DATA_NAME, Context.MODE_PRIVATE);
        // A missing key yields 0, so the first broadcast is never throttled.
        return pref.getLong("push_user_action_time", 0);
    }
    
    private void setLastUserActionTime(Context context, long time) {
        SharedPreferences pref = context.getSharedPreferences(TOKEN_DATA_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new time is saved before onReceive goes on.
        pref.edit().putLong("push_user_action_time", time).commit();
    }
    
    /**
     * 获取SDK的配置时间间隔
     * 
     * @param context 应用程序上下文
     * @return 如果尚未保存过配置，则会返回默认值
     */
    private long getSdkConfigIntervalTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TOKEN_DATA_NAME, Context.MODE_PRIVATE);
        return pref.getLong(PUSH_SDK_CONFIG_INTERVAL_TIME, PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME);
    }
}
