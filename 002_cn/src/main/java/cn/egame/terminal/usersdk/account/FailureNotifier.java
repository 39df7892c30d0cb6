/*
 * Runnable that passes the stored error code to the shared callback listener's onFailed.
 */
package cn.egame.terminal.usersdk.account;

final class FailureNotifier implements Runnable {
	final int code;

	FailureNotifier(int code) {
		this.code = code;
	}

	public void run() {
		ViewManager.callBackListener.onFailed(code);
	}
}
