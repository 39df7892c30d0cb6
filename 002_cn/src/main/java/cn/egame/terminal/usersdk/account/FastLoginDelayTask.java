/*
 * Runnable that completes the login with the stored code through AccountHelper, taking the
 * Activity from the callback's view.
 */
package cn.egame.terminal.usersdk.account;

class FastLoginDelayTask implements Runnable {
	final String code;
	final LoginResultCallback callback;

	FastLoginDelayTask(LoginResultCallback callback, String code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		AccountHelper.onLoginSuccess(callback.view.activity, code, false, true, null);
	}
}
