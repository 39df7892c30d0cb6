/*
 * Shows short toasts with the application context passed to init. Before init runs, it uses the
 * activity held by ViewManager.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

	private static Context context;

	public static void init(Context context) {
		// The application context is kept instead of the caller's, so this static field does not
		// hold on to an activity.
		ToastUtil.context = context.getApplicationContext();
	}

	private static Context getContext() {
		return context != null ? context : ViewManager.activity;
	}

	public static void showShortText(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortResource(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
