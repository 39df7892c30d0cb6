/*
 * Drives popup timing on the given looper. Message 0 asks the manager to schedule auto-dismiss;
 * message 1 cancels and drops the timer, then falls through into message 2, which dismisses the
 * window only while it is showing.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PopupHandler extends Handler {

	final FloatPopupManager manager;
	
	PopupHandler(FloatPopupManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}
	
	/* 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * 0 延迟悬浮界面消失
	 * 1：取消定时并关闭悬浮界面
	 * 2：关闭悬浮界面
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 : {
				manager.scheduleAutoDismiss();
				break;
			}
			case 1 : {
				if (manager.timerTask != null) {
					manager.timerTask.cancel();
				}
				if (manager.timer != null) {
					manager.timer.cancel();
					manager.timer.purge();
					// A cancelled Timer cannot schedule again, so the field is cleared instead of
					// reused.
					manager.timer = null;
				}
				// 继续执行case 2
			}
			case 2 : {
				if (manager.popupWindow.isShowing()) {
					//关闭悬浮界面
					manager.popupWindow.dismiss();
				}
				break;
			}
		}
	}
}
