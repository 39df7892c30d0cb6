/*
 * When the float view is ready, opens the popup menu through the manager and then sends message 0
 * so the handler schedules auto-dismiss.
 */
package cn.egame.terminal.usersdk.account;

class ReadyListener implements ShowListener {

	final FloatPopupManager manager;
	final FloatView floatView;
	
	ReadyListener(FloatPopupManager manager, FloatView floatView) {
		this.manager = manager;
		this.floatView = floatView;
	}
	
	@Override
	public void onShow() {
		//打开悬浮菜单
		manager.show(floatView);
		// Sent after show so the dismiss countdown starts only once the menu is open.
		manager.handler.sendEmptyMessage(0);
	}
}
