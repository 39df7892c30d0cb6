/*
 * Runnable posted after a successful login. It passes the token and the panel's current account to
 * AccountHelper.onLoginSuccess, then notifies the panel's login listener if one is set.
 */
package cn.egame.terminal.usersdk.account;

class DelayedLoginTask implements Runnable {
    final LoginCallback parent;
    final String token;

    DelayedLoginTask(LoginCallback loginCallback, String token) {
        parent = loginCallback;
        this.token = token;
    }

    @Override
    public void run() {
        AccountHelper.onLoginSuccess(LoginPanel.activity, token, false, true,
                parent.loginView.currentAccount);
        if (parent.loginView.loginListener != null) {
            parent.loginView.loginListener.onCompleted();
        }
    }
}
