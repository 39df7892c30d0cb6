/*
 * Receives the result of registerWithPassword from VerifyCodeCallback. Success closes the progress
 * and opens the bind panel with the view's password and phone. Failure passes the code to
 * handleError, closes the progress, shows the password error in the view's tipView and logs the
 * message.
 */
package cn.egame.terminal.usersdk.account;

class RegisterPasswordCallback implements RegisterListener {
	final VerifyCodeCallback owner;

	RegisterPasswordCallback(VerifyCodeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code) {
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.getInstance()
				.showBindPanel(owner.owner.password, owner.owner.phone);
	}

	@Override
	public void onInterval(int interval) {
	}

	@Override
	public void onError(int code, String error) {
		ViewManager.handleError(code);
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager
				.getInstance()
				.setTextVisible(
						owner.owner.tipView,
						VerifyCodeView.activity
								.getResources()
								.getString(
										ResourceHelper.getStringId(
												"egame_register_pwd_error",
												VerifyCodeView.activity)));
		Logger.logInfo("VarifyCodeView", "注册设置密码" + error);
	}
}
