/*
 * This handles both buttons of a tip dialog, and each one first dismisses the view dialog. Confirm
 * then moves the pop view reached through the callback's listener to step 5, while cancel also
 * closes the app dialog.
 */
package cn.egame.terminal.usersdk.account;

class BoundTipListener implements TipDialogListener {
    final AccountInfoCallback infoCallback;

    BoundTipListener(AccountInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    @Override
    public void onConfirm() {
        ViewManager.getInstance().dismissViewDialog();
        infoCallback.accountCheckListener.popView.showStep(5);
    }

    @Override
    public void onCancel() {
        ViewManager.getInstance().dismissViewDialog();
        ViewManager.getInstance().dismissAppDialog();
    }
}
