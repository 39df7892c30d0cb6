/*
 * Swaps the account-list button's background between up and down arrow drawables as the dropdown
 * reports its state, finding each drawable by name through the panel's shared activity.
 */
package cn.egame.terminal.usersdk.account;

class ArrowStateListener implements DropdownStateListener {
    final LoginPanel loginView;

    ArrowStateListener(LoginPanel loginPanel) {
        loginView = loginPanel;
    }

    @Override
    public void onArrowUp() {
        loginView.accountsButton.setBackgroundResource(ResourceHelper
                .getDrawableId("egame_btn_arrow_up_gray", LoginPanel.activity));
    }

    @Override
    public void onArrowDown() {
        loginView.accountsButton.setBackgroundResource(ResourceHelper
                .getDrawableId("egame_btn_arrow_down_gray", LoginPanel.activity));
    }
}
