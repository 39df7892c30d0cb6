/*
 * Receives the outcome of a login started from the login panel.
 */
package cn.egame.terminal.usersdk.account;

import egame.terminal.usersdk.CallBackListener;

class UserLoginCallback implements CallBackListener {
    final LoginPanel loginView;

    UserLoginCallback(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    public void onSuccess(String s) {
        Logger.logDebug("EgameUser", s);
        // Saves the global token and uid as the change-account values before going on to SSO
        // login.
        AccountHelper.setChangeAccountToken(LoginPanel.activity, AppConfig.token);
        AccountHelper.setChangeAccountUid(LoginPanel.activity, AppConfig.uid);
        loginView.ssoLogin();
    }

    /**
     * Failure closes the progress dialog, shows a toast, clears the password field and nulls the
     * global token; cancelling only closes the progress dialog.
     */
    public void onFailed(int code) {
        ViewManager.getInstance().dismissProgressDialog();
        ToastUtil.showShortText("检测到登录异常，请重新登录");
        loginView.passwordInput.setText("");
        AppConfig.token = null;
    }

    public void onCancel() {
        ViewManager.getInstance().dismissProgressDialog();
    }
}
