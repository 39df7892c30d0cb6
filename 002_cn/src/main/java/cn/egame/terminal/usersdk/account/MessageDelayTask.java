package cn.egame.terminal.usersdk.account;

class MessageDelayTask implements Runnable {
	final String message;
	final LoginResultCallback callback;

	MessageDelayTask(LoginResultCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		AccountHelper.onLoginSuccess(callback.view.activity, message, false, true, null);
	}
}
