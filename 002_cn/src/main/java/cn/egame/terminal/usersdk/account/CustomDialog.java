/*
 * Dialog subclass built with an explicit theme; the SDK's panels and pickers use it.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
