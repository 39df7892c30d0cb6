/*
 * Handles the login that follows a with-card bind. Success reports the login, clears the guest
 * flag and passes the response to AccountHelper.onLoginSuccess. An error maps known codes to
 * ErrorCode values, logs the message, shows a retry toast and reopens the main dialog and account
 * panel.
 */
package cn.egame.terminal.usersdk.account;

import egame.terminal.usersdk.ErrorCode;

class LoginAfterBindCallback implements LoginListener {
    final BindWithCardCallback owner;

    LoginAfterBindCallback(BindWithCardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String authResponse) {
        EventReporter.reportSsoLogin(owner.owner.activity);
        AccountHelper.setGuest(owner.owner.activity, false);
        AccountHelper.onLoginSuccess(owner.owner.activity, authResponse, false, false, null);
    }

    @Override
    public void onError(int code, String error) {
        ViewManager.getInstance().dismissProgressDialog();
        // Codes other than the five listed skip handleError but still get the log, the toast and
        // the dialog reset below.
        switch (code) {
        case -10014:
            ViewManager.handleError(ErrorCode.TOKEN_FAILED);
            break;
        case -10013:
            ViewManager.handleError(ErrorCode.URL_JUMP_FAILED);
            break;
        case -10012:
            ViewManager.handleError(ErrorCode.TOEKN_INVALID);
            break;
        case -10003:
            ViewManager.handleError(ErrorCode.UNKONW_NETWORK_ERROR);
            break;
        case -10001:
            ViewManager.handleError(ErrorCode.DATA_ANALYZE_ERROR);
            break;

        default:
            break;
        }
        Logger.logInfo("UpgradeBindPhoneWithCardView", "授权" + error);
        ViewManager.getInstance().dismissProgressDialog();
        ToastUtil.showShortText("登录失败，请重试！");
        ViewManager.getInstance().showMainDialog(owner.owner.activity);
        ViewManager.getInstance().showAccountPanel();
    }
}
