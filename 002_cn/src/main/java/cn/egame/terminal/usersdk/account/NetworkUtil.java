/*
 * Reports true only when the http.proxyHost system property is empty or unset.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

public class NetworkUtil {

	/**
	 * 未经代理的网络才发送帐号密码
	 */
	public static boolean isSafeNetwork(Context context) {
		return TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}
}
