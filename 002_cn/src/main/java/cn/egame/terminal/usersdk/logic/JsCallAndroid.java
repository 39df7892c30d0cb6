/*
 * Bridge object exposed to a WebView's JavaScript. The two annotated methods are called off the UI
 * thread, so each one hops to the UI thread and starts a task that gathers device or user
 * parameters. The task is given this object and reads the activity, the WebView and the device
 * details through the static accessors.
 */
package cn.egame.terminal.usersdk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.egame.terminal.usersdk.account.DeviceParamsTask;
import cn.egame.terminal.usersdk.account.PhoneVerifier;
import cn.egame.terminal.usersdk.account.UserParamsTask;

/**
 * 网页中的 jsCall: 页面调用后以 setDeviceParams / setUserParams 回传设备与用户参数
 */
public class JsCallAndroid {
	private final Activity activity;
	private final WebView webView;

	public JsCallAndroid(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void getDeviceParams() {
		// The task is created and started on the UI thread, not on the JavaScript bridge thread
		// that called this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new DeviceParamsTask(JsCallAndroid.this).execute();
			}
		});
	}

	@JavascriptInterface
	public void getUserParams() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new UserParamsTask(JsCallAndroid.this).execute();
			}
		});
	}

	/**
	 * These static accessors let the parameter tasks read the private fields and device values
	 * through the bridge object they were given.
	 */
	public static Context getContext(JsCallAndroid js) {
		return js.activity;
	}

	public static WebView getWebView(JsCallAndroid js) {
		return js.webView;
	}

	public static String getImsi(JsCallAndroid js) {
		return PhoneVerifier.getSubscriberId2(js.activity);
	}

	public static String getMeid(JsCallAndroid js) {
		return PhoneVerifier.getDeviceId2(js.activity);
	}

	public static String getModel(JsCallAndroid js) {
		return Build.MODEL;
	}

	public static String getBrand(JsCallAndroid js) {
		return Build.BRAND;
	}

	public static int getApiLevel(JsCallAndroid js) {
		return Build.VERSION.SDK_INT;
	}

	public static String getScreenPx(JsCallAndroid js) {
		DisplayMetrics metrics = js.activity.getResources().getDisplayMetrics();
		// Gives width times height in pixels, for example 1080*1920 on a portrait 1080 by 1920
		// screen.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static long getInstallTime(JsCallAndroid js) {
		try {
			// firstInstallTime is in milliseconds since the epoch. If the package cannot be found,
			// 0 is returned instead.
			return js.activity.getPackageManager().getPackageInfo(js.activity.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
