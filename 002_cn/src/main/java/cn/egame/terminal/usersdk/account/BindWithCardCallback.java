/*
 * Handles the result of a with-card phone bind for BindPhoneWithCardView. Success reports the
 * event, swaps the app dialog for an auto-login progress, reloads the token and uid from
 * SessionStore into AppConfig and logs in, with LoginAfterBindCallback taking the result. An error
 * closes the progress, maps the code to a handled error or toast, calls the view's
 * listener.onReset and logs the message.
 */
package cn.egame.terminal.usersdk.account;

class BindWithCardCallback implements RegisterListener {
    final BindPhoneWithCardView owner;

    BindWithCardCallback(BindPhoneWithCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code) {
        Logger.logDebug("UpgradeBindPhoneWithCardView", "绑定成功，将要自动登录");
        EventReporter.reportBindUpSuccess(owner.activity);
        ViewManager.getInstance().dismissAppDialog();
        ViewManager.getInstance().showProgress(owner.activity, 10000, SessionStore
                .readSessionName(owner.activity), "绑定成功，自动登录中...");
        // Token and uid are read from SessionStore rather than from the bind result, so the login
        // uses whatever the session holds at this point.
        AppConfig.token = SessionStore.readSessionToken(owner.activity);
        AppConfig.uid = SessionStore.getUid(owner.activity);
        // login with uid
        new LoginClient(owner.activity, String.valueOf(AppConfig.clientId), "", "10070101", AppConfig.token).login(new LoginAfterBindCallback(this));
    }

    @Override
    public void onInterval(int interval) {
    }

    @Override
    public void onError(int code, String error) {
        ViewManager.getInstance().dismissProgressDialog();
        // Several codes are translated before ViewManager.handleError, for example -10004 becomes
        // -10006 and -10001 becomes -10007. Both -264 and -201 give the same already-registered
        // toast, and unknown codes get a generic failure toast.
        switch (code) {
        case -10005:
            Logger.logError("UpgradeBindPhoneWithCardView", "手机号运营商未知");
            ViewManager.handleError(-10005);
            break;
        case -10004:
            ViewManager.handleError(-10006);
            break;
        case -10001:
            ViewManager.handleError(-10007);
            break;
        case -264:
            // 该手机号已经注册，请更换绑定的手机号
            ToastUtil.showShortText("手机号已注册，请更换绑定的手机号");
            break;
        case -234:
            ViewManager.handleError(-10015);
            break;
        case -201:
            ToastUtil.showShortText("手机号已注册，请更换绑定的手机号");
            break;
        case -5:
            ViewManager.handleError(-10008);
            break;
        default:
            ToastUtil.showShortText("绑定手机号失败");
            break;
        }
        owner.listener.onReset();
        Logger.logInfo("UpgradeBindPhoneWithCardView", "下行注册" + error);
    }
}
