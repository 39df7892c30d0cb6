/*
 * When the bind-phone tip fires, this queries the account's current status with identifiers read
 * from the pop view's activity, passing a callback that keeps a reference to this listener.
 */
package cn.egame.terminal.usersdk.account;

class AccountCheckListener implements BindPhoneTipListener {
    final NoBackPopView popView;

    AccountCheckListener(NoBackPopView popView) {
        this.popView = popView;
    }

    @Override
    public void onBindPhoneTip() {
        checkAccount();

    }

    private void checkAccount() {
        AccountHelper.checkAccount("10070101", PhoneVerifier.getSubscriberId2(popView.activity), PhoneVerifier.getDeviceId2(popView.activity), 1, new AccountInfoCallback(this));//查询用户当前状态
    }


}
