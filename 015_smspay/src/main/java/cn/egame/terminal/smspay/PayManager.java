/*
 * Holds the shared static state of the SMS payment flow and checks the environment before a
 * payment. startPay requires a listener, then runs a PayTask on the activity's UI thread, or
 * reports error -100 when there is no activity. initialize checks the app info, the package
 * signature and the subscriber id, and stores the first failing check's code in errorCode. Only
 * when every check passes does it choose the channel prefix, service code and broadcast action,
 * and set configured and ready.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.PopupWindow;

/**
 * 支付管理类
 */
public final class PayManager {

	protected static Handler handler = new PayHandler();

	// 支付弹出框View
	static PayDialogView dialogView;

	// 弹出框
	static PopupWindow popupWindow;

	// 计费代码前缀，2位
	static String channelPrefix = "00";

	// 短信计费服务代码
	protected static String serviceCode = "11807114";

	// 是否正在支付
	protected static boolean busy = false;

	// 广播中的fromSdk值
	protected static String fromSdkAction = "com.egame.smspayforegame.sent";

	// 用户订购ImsiId
	static String subscriberId;

	// 相关应用信息
	static AppInfo appInfo;

	// true 表示已配置
	static boolean configured = false;

	// true 表示配置没有错误
	static boolean ready = false;

	// configured 中错误码
	static int errorCode = 0;

	// 上一次payTask执行时间
	static long lastPayTime = 0;

	// 渠道参数
	private static final int FROM_EGAME = 1;
	protected static final int FROM_CHANNEL = 2;
	protected static final int FROM_TENCENT = 3;

	static boolean isSignedPackage(String packageName) {
		try {
			// Each pass tests the current name, then drops its last character; a tested name that
			// ends in '.' stops the search with false. For example, "com.x.ab" tests "com.x.ab",
			// "com.x.a" and "com.x." before returning false. Any exception also gives false.
			while (packageName.length() > 0) {
				// 获取当前packageName的签名，返回值与配置文件中的sign进行比对
				if (AppInfo.hashOf(packageName).equals(appInfo.signature)) {

					// 签名与配置文件中签名一致，可以调用支付
					return true;
				}
				if (packageName.endsWith(".")) {

					// 签名与配置文件中签名不一致，不能调用支付
					return false;
				}

				// 本packageName与配置文件中sign不一致，尝试使用其父packageName
				packageName = packageName.substring(0,
						(packageName.length() - 1));
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void startPay(Activity activity, String productCode,
			String overrideImsi, int feeId, int payFrom,
			EgamePayListener listener) {
		// A missing listener makes the call throw, because every other error is reported through
		// the listener; the message is the code -201.
		if (listener == null)
			throw new RuntimeException(String.valueOf(-201));

		if (activity != null) {
			activity.runOnUiThread(new PayTask(activity, payFrom, productCode,
					listener, feeId, overrideImsi));
		} else {
			listener.payFailed(productCode, -100);
		}
	}

	// 初始化配置，失败时在errorCode中记录错误码
	static void initialize(Activity activity, int payFrom) {
		if (activity == null) {
			errorCode = -100;
			return;
		}
		AppInfo info = AppInfo.fromActivity(activity);
		appInfo = info;
		if (appInfo == null) {
			errorCode = -101;
			return;
		}

		// 读取签名信息
		String sign = AppInfo.hashOf(activity.getPackageName());
		if (TextUtils.isEmpty(sign)) {
			errorCode = -102;
			return;
		}

		// FROM_EGAME和FROM_TENCENT要求签名与配置一致，其他渠道按包名及其前缀匹配签名
		if (payFrom == FROM_EGAME || payFrom == FROM_TENCENT) {
			if (!sign.equals(appInfo.signature)) {
				errorCode = -103;
				return;
			}
		} else if (!isSignedPackage(activity.getPackageName())) {
			errorCode = -103;
			return;
		}

		TelephonyManager telephony = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Appending an empty string turns a null id into the text "null", which isEmpty does not
		// catch; the prefix check below then rejects it with -104.
		subscriberId = telephony.getSubscriberId() + "";
		if (TextUtils.isEmpty(subscriberId)) {
			errorCode = -104;
			return;
		}
		if (!subscriberId.startsWith("46003")
				&& !subscriberId.startsWith("46005")) {
			errorCode = -104;
			return;
		}
		// A payFrom outside the three constants keeps the values already held, which start as the
		// FROM_EGAME ones.
		if (payFrom == FROM_EGAME) {
			channelPrefix = "00";
			serviceCode = "11807114";
			fromSdkAction = "com.egame.smspayforegame.sent";
		} else if (payFrom == FROM_CHANNEL) {
			channelPrefix = "0A";
			serviceCode = "11807314";
			fromSdkAction = "com.egame.smspayforchannel.sent";
		} else if (payFrom == FROM_TENCENT) {
			channelPrefix = "0C";
			serviceCode = "11807314";
			fromSdkAction = "com.egame.smspayfortencent.sent";
		}

		configured = true;
		ready = true;
	}

	// 是否处于飞行模式
	static boolean isAirplaneModeOn(Context context) {
		// A missing setting is read as 0, so only an explicit 1 counts as airplane mode being on.
		return Settings.System.getInt(context.getContentResolver(),
				"airplane_mode_on", 0) == 1;
	}

}
