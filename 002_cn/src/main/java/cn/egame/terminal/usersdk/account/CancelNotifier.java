/*
 * Runnable that reports a cancelled flow through the shared callback listener's onCancel.
 */
package cn.egame.terminal.usersdk.account;

final class CancelNotifier implements Runnable {
	public void run() {
		ViewManager.callBackListener.onCancel();
	}
}
