package cn.egame.terminal.usersdk.account;

class DelayedLoginTask implements Runnable {
    final LoginCallback parent;
    final String account;

    DelayedLoginTask(LoginCallback loginCallback, String account) {
        parent = loginCallback;
        this.account = account;
    }

    @Override
    public void run() {
        AccountHelper.onLoginSuccess(LoginPanel.activity, account, false, true,
                parent.loginView.currentAccount);
        if (parent.loginView.loginListener != null) {
            parent.loginView.loginListener.onCompleted();
        }
    }
}
