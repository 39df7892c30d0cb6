/*
 * Forwards each received broadcast to EgameCoreService, packed as an extra under
 * ACTION_RECEIVER_CMD, at most once per interval. Package added and removed broadcasts always
 * pass. The time of the last forward is kept in SharedPreferences under user_action_time. The
 * interval comes from an int hour count in data.dat on external storage, with a two-hour default.
 */
package cn.egame.terminal.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EgameCoreReceiver extends BroadcastReceiver {
    public static final String EXTRA_RECEIVER_CMD = "receiver_intent";
    public static final String ACTION_RECEIVER_CMD = "cn.egame.terminal.sdk.RECEIVER_CMD";
	public static final String TOKEN_DATA_NAME = "EGAME_ABC_SHARE";
	//上一次user_action_time默认长度，2小时
	public static final long PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME = 2 * 60 * 60 * 1000l;
	public static final String TAG = "cca";
	public static final int PUBLIC_PSH_SDK_VERSION = 121;
	public static final String DATE_FILE = "data.dat";

	@Override
	public void onReceive(Context context, Intent intent) {
		long currentTime = System.currentTimeMillis();
		long lastActionTime = getLastUserActionTime(context);
		long intervalTime = getSdkConfigIntervalTime(context);
		Log.i("chuan", "EgameCoreReceiver onReceive");
		// 与上次间隔时间不够，也不是安装卸载事件
		if (currentTime - lastActionTime < intervalTime && !isPackageAction(intent)) {
            Log.d(TAG, "limit interval=" + intervalTime);
            return;
		}

		// The time is stored before the service starts, so the next interval counts from this
		// forward.
		setLastUserActionTime(context, currentTime);
		//停留时间够了，可以开始发服务了。
		Intent serviceIntent = new Intent(context, EgameCoreService.class);
		serviceIntent.setAction(ACTION_RECEIVER_CMD);
		serviceIntent.putExtra(EXTRA_RECEIVER_CMD, intent);
		context.startService(serviceIntent);
	}

	/**
	 * 判断是否为安装卸载应用
	 */
	private boolean isPackageAction(Intent intent) {
		if (intent == null) {
			return false;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return false;
		}
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)
				|| action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			return true;
		} else {
			return false;
		}
	}

	private long getLastUserActionTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(TOKEN_DATA_NAME, Context.MODE_PRIVATE);
		return pref.getLong("user_action_time", 0);
	}

	private void setLastUserActionTime(Context context, long time) {
		SharedPreferences pref = context.getSharedPreferences(TOKEN_DATA_NAME, Context.MODE_PRIVATE);
		pref.edit().putLong("user_action_time", time).commit();
	}

	/**
	 * 获取配置的上报时间
	 */
	private long getSdkConfigIntervalTime(Context context) {
		boolean isSdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// 手机没有SD卡
		if (!isSdCardMounted) {
			return PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME;
		}
		File file = new File(Environment.getExternalStorageDirectory(), DATE_FILE);
		if (!file.exists()) {
			return PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME;
		}
		DataInputStream dis = null;
		long time = 2;
		try {
			// 取出配置的频次
			dis = new DataInputStream(new FileInputStream(file));
			// readInt reads four big-endian bytes as hours. For example, 6 gives 6*60*60*1000 =
			// 21,600,000 ms, computed in long. A file shorter than four bytes throws and falls
			// back to the two-hour default. A value of zero or less lets every broadcast through.
			time = dis.readInt();
			dis.close();
			return time * 60 * 60 * 1000;
		} catch (Exception e) {
			e.printStackTrace();
			// 处理异常，直接返回默认的二小时
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		return PUSK_USER_ACTION_DEFAULT_INTERVAL_TIME;
	}

}
