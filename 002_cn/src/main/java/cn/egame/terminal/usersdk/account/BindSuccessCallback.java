/*
 * Runs after a successful phone bind. It shows an auto-login progress dialog, clears the
 * change-account token, stores the returned access token and user id in AppConfig, and logs in
 * with LoginClient, handing the result to AutoLoginCallback. On error it closes the progress,
 * reopens the main dialog and account panel, and reports the failure.
 */
package cn.egame.terminal.usersdk.account;

class BindSuccessCallback implements TokenListener {
	final BindPhoneNoCardView owner;

	BindSuccessCallback(BindPhoneNoCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(final TokenInfo authResponse) {
		// 绑定成功了
		EventReporter.reportOauthLogin(owner.activity);

		ViewManager
				.getInstance()
				.showProgress(
						owner.activity,
						10000,
						SessionStore.readSessionName(owner.activity),
						"绑定成功，自动登录中...");
		AccountHelper.setChangeAccountToken(owner.activity, "");
		final String temporaryToken = authResponse.getAccessToken();
		AppConfig.token = temporaryToken;
		AppConfig.uid = authResponse.getUserId();

		// 绑定成功后自动登录
		LoginClient client = new LoginClient(owner.activity,
				String.valueOf(AppConfig.clientId), "",
				"10070101", temporaryToken);
		client.login(new AutoLoginCallback(this));
	}

	@Override
	public void onError(AuthException e, int code) {
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.getInstance().showMainDialog(owner.activity);
		ViewManager.getInstance().showAccountPanel();
		String error = e.getMessage();
		// A message containing "network" gets the network toast and returns here. Every other
		// error, with or without the password text, maps its code and ends with the password-error
		// toast.
		if (error.contains("network")) {
			// show network error info
			ViewManager.handleError(-10011);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_name_network_error", owner.activity));
			return;
		}
		if (error.contains("密码错误")) {
			ViewManager.handleError(-10012);
		} else {
			ViewManager.handleError(code);
		}
		ToastUtil.showShortResource(ResourceHelper.getStringId(
				"egame_name_password_error", owner.activity));
	}
}
