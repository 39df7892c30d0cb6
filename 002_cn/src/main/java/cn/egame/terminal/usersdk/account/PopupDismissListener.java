/*
 * When the popup closes, clears the float view's show request, marks the view idle if no request
 * remains, and sends message 1 so the handler cancels the auto-dismiss timer.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final FloatPopupManager manager;
	final FloatView floatView;

	PopupDismissListener(FloatPopupManager manager, FloatView floatView) {
		this.manager = manager;
		this.floatView = floatView;
	}

	//悬浮界面关闭响应
	public void onDismiss() {
		floatView.setShowRequested(false);
		if (!floatView.showRequested.get()) {
			//悬浮管理类悬浮图标不动作了
			floatView.setIdle(true);
		}
		manager.handler.sendEmptyMessage(1);
	}
}
