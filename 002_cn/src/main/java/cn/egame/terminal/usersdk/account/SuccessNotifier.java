/*
 * Runnable that writes the current uid back through SessionStore, marks the app as logged in, then
 * reports success with the stored message.
 */
package cn.egame.terminal.usersdk.account;

final class SuccessNotifier implements Runnable {
	final String message;

	SuccessNotifier(String message) {
		this.message = message;
	}

	public void run() {
		SessionStore.setUid(ViewManager.activity, SessionStore.getUid(ViewManager.activity));
		AppConfig.isLoggedIn = true;
		ViewManager.callBackListener.onSuccess(message);
	}
}
