/*
 * Dialog action that copies the text through GiftDialogs, shows a confirmation toast and then
 * dismisses the dialog.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

/**
 * 复制激活码并关闭对话框
 */
class CopyTextDialogListener implements PopupCallback {
	final String text;
	final Activity activity;

	CopyTextDialogListener(String text, Activity activity) {
		this.text = text;
		this.activity = activity;
	}

	@Override
	public void onAction(CustomDialog dialog) {
		GiftDialogs.copyToClipboard(text, activity);
		ToastUtil.showShortText("激活码已复制");
		dialog.dismiss();
	}
}
