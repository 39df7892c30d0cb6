/*
 * Handles the result of an automatic login, reaching the activity through the owning
 * BindSuccessCallback's own owner. On success it clears the guest flag, reports an SSO login, then
 * passes the auth response to AccountHelper. On failure it brings back the main dialog and account
 * panel before reporting an error.
 */
package cn.egame.terminal.usersdk.account;

class AutoLoginCallback implements LoginListener {
	final BindSuccessCallback owner;

	AutoLoginCallback(BindSuccessCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String authResponse) {
		// 登录成功了
		AccountHelper.setGuest(owner.owner.activity, false);
		EventReporter.reportSsoLogin(owner.owner.activity);
		AccountHelper.onLoginSuccess(owner.owner.activity, authResponse,
				false, false, null);
	}

	@Override
	public void onError(int code, String error) {
		ViewManager.getInstance().dismissProgressDialog();
		ViewManager.getInstance().showMainDialog(owner.owner.activity);
		ViewManager.getInstance().showAccountPanel();
		// Listener codes are translated before handleError, so -10014 is shown as -10004; any
		// unlisted code gets only the network-busy toast.
		switch (code) {
		case -10014:
			ViewManager.handleError(-10004);
			break;
		case -10013:
			ViewManager.handleError(-10002);
			break;
		case -10012:
			ViewManager.handleError(-10001);
			break;
		case -10003:
			ViewManager.handleError(-10000);
			break;
		case -10001:
			ViewManager.handleError(-10003);
			break;

		default:
			ToastUtil.showShortText("网络繁忙，请重试");
			break;
		}
		// These last steps run for every code, so the server-busy toast follows whichever message
		// the switch produced.
		Logger.logInfo("UpgradeBindPhoneNoCardView", "授权" + error);
		ToastUtil.showShortText("服务器繁忙，请重试");
		ViewManager.getInstance().dismissProgressDialog();
	}
}
