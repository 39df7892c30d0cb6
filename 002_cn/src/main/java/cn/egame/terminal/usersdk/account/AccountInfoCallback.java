/*
 * Handles an account-check result. It stores the AccountResult globally and picks the major or
 * minor fields depending on whether a second subscriber id is present. It then shows either the
 * bound-account tip dialog or the floating view. A failure closes the progress dialog and opens
 * the app panel instead.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

class AccountInfoCallback implements ResultCallback {
    final AccountCheckListener accountCheckListener;

    AccountInfoCallback(AccountCheckListener accountCheckListener
    ) {
        this.accountCheckListener = accountCheckListener;
    }

    @Override
    public void onSuccess(Object response) {
        ViewManager.getInstance().dismissProgressDialog();
        // The response is stored in AppConfig.accountResult before any checks, so a null response
        // also clears the stored value.
        AppConfig.accountResult = (AccountResult) response;
        int result = -1;
        boolean hasSIM = false;
        String accountName = "";
        if (!TextUtils.isEmpty(PhoneVerifier.getSubscriberId2(accountCheckListener.popView.activity))) { // 判断是否是上网卡
            hasSIM = true;
            if (AppConfig.accountResult != null) {
                result = AppConfig.accountResult.resultMajor;
                accountName = AppConfig.accountResult.usernameMajor;
            }
        } else {
            if (AppConfig.accountResult != null) {
                result = AppConfig.accountResult.resultMinor;
                accountName = AppConfig.accountResult.usernameMinor;
            }
        }

        // An empty name leaves the pop view's earlier accountName in place.
        if (!TextUtils.isEmpty(accountName)) {
            accountCheckListener.popView.accountName = accountName;
        }

        // Only result 2 shows the tip dialog; any other value, including the -1 used when there is
        // no result, shows the float.
        if (result == 2) {
            ViewManager.getInstance().showDialog(accountCheckListener.popView.activity, new TipDialogView(accountCheckListener.popView.activity, new BoundTipListener(this),
                    accountCheckListener.popView.activity.getString(ResourceHelper.getStringId("egame_bounded_tip", accountCheckListener.popView.activity))));

        } else {
            ViewManager.getInstance().showFloatByFlag(accountCheckListener.popView.activity, hasSIM);
        }
    }

    @Override
    public void onRequestFailed() {
        ViewManager.getInstance().dismissProgressDialog();
        ViewManager.getInstance().showAppPanel(accountCheckListener.popView.activity, 3, null);
        Logger.logInfo("GameAccountInfoView", "获取用户状态信息失败");
    }

    @Override
    public void onError(Exception e) {
        onRequestFailed();
        Logger.logInfo("GameAccountInfoView", e.getMessage());
    }
}
