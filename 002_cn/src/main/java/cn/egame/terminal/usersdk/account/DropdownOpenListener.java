/*
 * When triggered, asks the login panel to fill in a saved account, passing true.
 */
package cn.egame.terminal.usersdk.account;

class DropdownOpenListener implements SimpleCallback {
    final LoginPanel loginView;

    DropdownOpenListener(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onTriggered() {
        loginView.fillSavedAccount(true);
    }
}
