/*
 * Watches an input field and reacts when its text really changes while the password field holds
 * text. In that case it shows the password toggle, clears the password, and moves LoginPanel's
 * listeners from nameClearWatcher/nameSwitchWatcher to passwordWatcher/nameWatcher.
 * beforeTextChanged must run before afterTextChanged so the two can be compared.
 */
package cn.egame.terminal.usersdk.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    String lastText;
    final LoginPanel loginView;

    AccountTextWatcher(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Snapshot of the text before the edit, compared in afterTextChanged.
        lastText = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An edit that leaves the text the same, for example setText with the current value, does
        // nothing. An empty password also does nothing, so the listeners are swapped only once
        // there is a password to clear.
        if (!editable.toString().equals(lastText)
                && !TextUtils.isEmpty(loginView.passwordInput.getText().toString())) {
            loginView.showPasswordBox.setVisibility(View.VISIBLE);
            loginView.passwordInput.setText("");
            loginView.passwordInput.removeTextChangedListener(loginView.nameClearWatcher);
            loginView.passwordInput.addTextChangedListener(loginView.passwordWatcher);
            loginView.nameInput.removeTextChangedListener(loginView.nameSwitchWatcher);
            loginView.nameInput.addTextChangedListener(loginView.nameWatcher);
        }
    }
}
