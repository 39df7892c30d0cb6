/*
 * Handles the SMS-code check from VerifyCodeView.submitVerifyCode. Success calls
 * registerWithPassword with the password read at submit time, and RegisterPasswordCallback takes
 * that result. Failure closes the progress and, only for -10007, shows the code error in tipView;
 * every error is logged.
 */
package cn.egame.terminal.usersdk.account;

class VerifyCodeCallback implements RegisterListener {
	final VerifyCodeView owner;

	VerifyCodeCallback(VerifyCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code) {
		owner.request.registerWithPassword(owner.password, new RegisterPasswordCallback(this));
	}

	@Override
	public void onInterval(int interval) {
	}

	@Override
	public void onError(int code, String error) {
		ViewManager.getInstance().dismissProgressDialog();
		if (-10007 == code) {
			ViewManager.getInstance().setTextVisible(
					owner.tipView,
					VerifyCodeView.activity.getResources().getString(
							ResourceHelper.getStringId("egame_register_valide_error", VerifyCodeView.activity)));
		}
		Logger.logInfo("VarifyCodeView", "注册验证验证码" + error);
	}
}
