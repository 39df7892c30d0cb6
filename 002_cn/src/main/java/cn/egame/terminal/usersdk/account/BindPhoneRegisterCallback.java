/*
 * Receives the result of registerWithSmsCode in the no-card bind flow. Success reports the event,
 * closes the app dialog and runs PhoneBinder.bind with the view's bindCallback. An error maps the
 * code to a handled error, a toast or a log entry, then closes the progress dialog.
 */
package cn.egame.terminal.usersdk.account;

class BindPhoneRegisterCallback implements RegisterListener {
	final BindVerifyCallback owner;

	BindPhoneRegisterCallback(BindVerifyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code) {
		EventReporter.reportBindDownSuccess(owner.owner.activity);
		ViewManager.getInstance().dismissAppDialog();
		// 绑定
		PhoneBinder binder = new PhoneBinder(owner.owner.activity,
				"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", owner.phone,
				owner.code, "");
		binder.bind(owner.owner.bindCallback);

	}

	@Override
	public void onInterval(int interval) {

	}

	@Override
	public void onError(int code, String error) {

		switch (code) {
		case -10003:
			ViewManager.handleError(-10014);
			break;
		case -264:
			ToastUtil.showShortText("手机号已注册，请更换绑定的手机号");
			break;
		case -201:
			ToastUtil.showShortText("手机号已注册，请更换绑定的手机号");
			break;
		case -5:
			Logger.logDebug("BindPhoneNoCardView", "绑定参数异常");
			break;
		default:
			ToastUtil.showShortText("手机号绑定失败");
			break;
		}
		ViewManager.getInstance().dismissProgressDialog();
		Logger.logInfo("UpgradeBindPhoneNoCardView", "注册设置密码" + error);

	}
}
