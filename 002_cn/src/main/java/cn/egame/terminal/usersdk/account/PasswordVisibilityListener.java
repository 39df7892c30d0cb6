/*
 * Switches the login password field between plain visible text and masked password input as the
 * linked toggle is checked or unchecked. When passwordInput is null, nothing is changed.
 */
package cn.egame.terminal.usersdk.account;

import android.text.InputType;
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
                loginView.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Moves the cursor to the end of the current text after the input type changes, so
                // typing continues at the end.
                loginView.passwordInput.setSelection(loginView.passwordInput.getText()
                        .length());
            }
        } else if (null != loginView.passwordInput) {
            // Unchecked restores masked password input, again keeping the cursor at the end.
            loginView.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginView.passwordInput.setSelection(loginView.passwordInput.getText()
                    .length());
        }
    }
}
