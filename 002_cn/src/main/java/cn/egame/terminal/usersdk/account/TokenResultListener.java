/*
 * Handles the result of the token request made during login. Success clears the stored
 * change-account token, saves the access token and user id into AppConfig, reports the OAuth
 * login, and continues with the panel's SSO login. Failure closes the progress dialog, then maps
 * the error code or message text to a handled error or a toast.
 */
package cn.egame.terminal.usersdk.account;

class TokenResultListener implements TokenListener {
    final LoginPanel loginView;

    TokenResultListener(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        Logger.logInfo("LoginView", "步骤4成功，返回本次爱游戏服务器给的访问令牌"
                + SessionStore.readSessionToken(LoginPanel.activity));
        AccountHelper.setChangeAccountToken(LoginPanel.activity, "");
        AppConfig.token = tokenInfo.getAccessToken();
        AppConfig.uid = tokenInfo.getUserId();
        EventReporter.reportOauthLogin(LoginPanel.activity);
        loginView.ssoLogin();
    }

    @Override
    public void onError(AuthException authException, int errCode) {
        ViewManager.getInstance().dismissProgressDialog();
        // -275 turns on captcha mode but still goes on to the message checks below. -276 only
        // shows an account-locked toast and returns.
        if (errCode == -275) {
            loginView.verifyRequired = true;
            loginView.requestCaptcha();
        } else if (errCode == -276) {
            ToastUtil.showShortText("您的账号存在风险暂时被锁定，请稍后登录");
            return;
        }
        // Matched by text in the message. Network errors become -10011, user does not exist
        // becomes -10016, and wrong password becomes -10012. Anything else shows a generic login
        // failed toast.
        String errMsg = authException.getMessage();
        if (errMsg.contains("network")) {
            ViewManager.handleError(-10011);
        } else if (errMsg.contains("用户不存在")) {
            ViewManager.handleError(-10016);
        } else if (errMsg.contains("密码错误")) {
            ViewManager.handleError(-10012);
        } else {
            ToastUtil.showShortText("登录失败！");
        }
    }
}
