/*
 * Reacts to the message-push "check all" box by reporting a click event and then writing one saved
 * string per message, keyed by that message's title.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import cn.egame.terminal.usersdk.data.model.Message;

import java.util.List;

class CheckAllListener implements View.OnClickListener {
    final MessagePushDialog owner;
    final List messages;

    CheckAllListener(MessagePushDialog messagePushDialog, List list) {
        owner = messagePushDialog;
        messages = list;
    }

    @Override
    public void onClick(View view) {
        if (owner.checkBox.isChecked()) {
            EventReporter.reportEvent(MessagePushDialog.activity, ClickEvents.clickMsgpushCheckboxCheck);
            // When checked, each message's id is saved as text, so id 7 is stored as "7" under its
            // title.
            for (int i = 0; i < messages.size(); i++) {
                AccountHelper.saveString(MessagePushDialog.activity, ((Message) messages.get(i)).message_title,
                        ((Message) messages.get(i)).message_id + "");
            }
        } else {
            EventReporter.reportEvent(MessagePushDialog.activity, ClickEvents.clickMsgpushCheckboxUncheck);
            // When unchecked, every title's entry is overwritten with an empty string rather than
            // removed.
            for (int i = 0; i < messages.size(); i++) {
                AccountHelper.saveString(MessagePushDialog.activity, ((Message) messages.get(i)).message_title, "");
            }
        }
    }
}
