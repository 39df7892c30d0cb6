package cn.egame.terminal.usersdk.account;

import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginPanel loginView;

    PasswordVisibilityListener(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            if (null != loginView.passwordInput) {
                loginView.passwordInput.setInputType(145);
                loginView.passwordInput.setSelection(loginView.passwordInput.getText()
                        .length());
            }
        } else if (null != loginView.passwordInput) {
            loginView.passwordInput.setInputType(129);
            loginView.passwordInput.setSelection(loginView.passwordInput.getText()
                    .length());
        }
    }
}
