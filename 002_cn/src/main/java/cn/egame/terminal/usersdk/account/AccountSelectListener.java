/*
 * Handles the saved-account picker's result: both outcomes close the dialog, and a pick puts the
 * chosen account into the login panel's name field.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

class AccountSelectListener implements AccountPickListener {
    final LoginPanel loginView;
    final String account;

    AccountSelectListener(LoginPanel loginPanel, String account) {
        loginView = loginPanel;
        this.account = account;
    }

    @Override
    public void onSelected() {
        ViewManager.getInstance().dismissViewDialog();
        // The password is cleared only when a non-empty account differs from the typed name, so
        // picking the same account keeps it.
        if (!TextUtils.isEmpty(account)
                && !account.equals(loginView.nameInput.getText().toString())) {
            loginView.passwordInput.setText("");
        }
        loginView.nameInput.setText(account);
    }

    @Override
    public void onCancelled() {
        ViewManager.getInstance().dismissViewDialog();
    }
}
