/*
 * Reads SIM and device identifiers through SessionStore, checks for a connected network and
 * validates phone numbers. Results come back as return values or through PhoneVerifyListener.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 本机号码卡信息与手机号校验
 */
public class PhoneVerifier {

	/** IMSI, 无卡时为空 */
	public static String getSubscriberId2(Context context) {
		return SessionStore.readSubscriberId(context);
	}

	/** IMEI/MEID */
	public static String getDeviceId2(Context context) {
		return SessionStore.readDeviceId(context);
	}

	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing or disconnected network shows a toast as well as returning false.
		if (info == null || !info.isConnected()) {
			ToastUtil.showShortText("网络异常请重试！");
			return false;
		}
		return true;
	}

	/** 11位1开头的手机号 */
	public static void validatePhone(Context context, String phone, PhoneVerifyListener listener) {
		// A null phone fails with -10013. For example, 1 followed by ten digits passes, while a
		// 10-digit string fails.
		if (phone != null && phone.matches("1\\d{10}")) {
			listener.onVerified();
		} else {
			listener.onFailed(-10013);
		}
	}
}
