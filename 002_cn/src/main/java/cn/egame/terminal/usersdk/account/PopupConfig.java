/*
 * Mutable bag of popup settings: title, message, an optional custom view or layout resource,
 * width, and text, callback, background and colour for two buttons.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.widget.FrameLayout;

public class PopupConfig {
	public String title;
	public String message;
	public View customView;
	public int layoutResId;
	public FrameLayout.LayoutParams customParams;
	public String positiveText;
	public PopupCallback positiveListener;
	public int positiveBgRes;
	public int positiveTextColor;
	public String negativeText;
	/**
	 * LeftButtonListener invokes this with the dialog on a left-button click.
	 */
	public PopupCallback negativeListener;
	public int negativeBgRes;
	public int negativeTextColor;
	public int width;
}
