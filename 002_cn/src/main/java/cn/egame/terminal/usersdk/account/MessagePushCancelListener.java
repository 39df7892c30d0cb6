/*
 * Cancel button handler for MessagePushDialog. A checked box reports every message as passed;
 * otherwise it reports the still unread ones, if any remain. Afterwards it dismisses the dialog if
 * one exists.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class MessagePushCancelListener implements View.OnClickListener {
    final MessagePushDialog owner;

    MessagePushCancelListener(MessagePushDialog messagePushDialog) {
        owner = messagePushDialog;
    }

    public void onClick(View view) {

        if (owner.checkBox.isChecked()) {
            EventReporter.reportNotificationPass(MessagePushDialog.activity, owner.messages);
        } else if (owner.unreadMessages.size() != 0) {
            EventReporter.reportNotificationPass(MessagePushDialog.activity, owner.unreadMessages);
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
