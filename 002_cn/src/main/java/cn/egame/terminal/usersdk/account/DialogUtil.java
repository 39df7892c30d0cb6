/*
 * Sets the dialog width to 300dp when the display is at least 500 pixels wide and to 240dp
 * otherwise. The width is scaled by density and rounded, so at density 2 on a 720-pixel screen it
 * is 300*2+0.5, which gives 600.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class DialogUtil {

	/** 宽度按屏幕适配 */
	public static void adjustDialog(Dialog dialog, Activity activity) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		float density = activity.getResources().getDisplayMetrics().density;
		boolean large = activity.getWindowManager().getDefaultDisplay().getWidth() >= 500;
		params.width = (int) ((large ? 300 : 240) * density + 0.5f);
		dialog.getWindow().setAttributes(params);
	}
}
