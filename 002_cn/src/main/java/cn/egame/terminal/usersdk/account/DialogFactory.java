/*
 * Builds themed dialogs whose back key and cancel button both call one shared back listener. The
 * listener receives the which value that was given to createDialog.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * 选择对话框: 返回键与取消按钮交给返回监听(逐级返回)
 */
public class DialogFactory {
	private final Activity activity;
	private DialogInterface.OnClickListener backListener;

	public DialogFactory(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call replaces the single back listener. Every dialog from this factory reads it when an
	 * event arrives, including dialogs created earlier.
	 */
	public void setClickListener(String name, DialogInterface.OnClickListener listener) {
		backListener = listener;
	}

	public Dialog createDialog(final int which, int theme, View content) {
		final CustomDialog dialog = new CustomDialog(activity,
				theme != 0 ? theme : ResourceHelper.getStyleId("popup_dialog", activity));
		dialog.setContentView(content);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				// The listener acts only on key release, so it fires once per press.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
					backListener.onClick(d, which);
					return true;
				}
				// Back events are consumed even without a listener, so the back key never closes
				// these dialogs by itself.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		// The cancel view is optional. Layouts without an id named cancel get no click handler.
		View cancel = content.findViewById(ResourceHelper.getIdId("cancel", activity));
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (backListener != null) {
						backListener.onClick(dialog, which);
					}
				}
			});
		}
		return dialog;
	}
}
