/*
 * Cleans up when the message-push dialog closes, taking one of two paths chosen by the flag given
 * at construction.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnDismissListener {
    final MessagePushDialog owner;
    final boolean loading;

    MessageDismissListener(MessagePushDialog messagePushDialog, boolean flag) {
        owner = messagePushDialog;
        loading = flag;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // With the flag set, dialogs close and the post-notice handler is told; otherwise messages
        // are cleared, the float is marked hidden and shown again after a delay of 2000.
        if (loading) {
            ViewManager.getInstance().dismissAllDialogs();
            PostNoticeHandler.onNoticeDismissed(MessagePushDialog.activity);
        } else {
            owner.messages.clear();
            ViewManager.getInstance().dismissAllDialogs();
            ViewManager.isFloatShowing = false;
            ViewManager.showFloatDelayed(MessagePushDialog.activity, 2000);
        }
    }
}
