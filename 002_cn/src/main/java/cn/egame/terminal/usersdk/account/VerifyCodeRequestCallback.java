/*
 * Handles an SMS code request. Success closes the progress dialog. onInterval starts the owning
 * view's countdown for the given number of seconds. An error closes the progress and maps the code
 * to a toast or a handled error.
 */
package cn.egame.terminal.usersdk.account;

class VerifyCodeRequestCallback implements RegisterListener {
	final VerifyCodeSendCallback owner;

	VerifyCodeRequestCallback(VerifyCodeSendCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code) {
		ViewManager.getInstance().dismissProgressDialog();
	}

	@Override
	public void onInterval(int interval) {
		owner.owner.startCountdown(interval);
	}

	@Override
	public void onError(int code, String error) {
		ViewManager.getInstance().dismissProgressDialog();
		// -10006 gets an already-bound toast. Other listed codes are translated, for example
		// -10003 becomes -10010, and any unlisted code gets a generic failure toast.
		switch (code) {
		case -10006:
			ToastUtil.showShortText("该手机号已经被绑定，请更换绑定的手机号");
			break;
		case -10003:
			ViewManager.handleError(-10010);
			break;
		case -10001:
			ViewManager.handleError(-10007);
			break;
		case -5:
			ViewManager.handleError(-10008);
			break;
		default:
			ToastUtil.showShortText("获取验证码失败！");
			break;

		}
		Logger.logInfo("UpgradeBindPhoneNoCardView", "下行注册检查手机号"
				+ error);

	}
}
