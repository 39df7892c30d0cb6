/*
 * Response handler for the message and bulletin requests made by MessagePushDialog.fetchMessages.
 * The bulletin flag picks the bulletin_list or message_list array inside "ext". Each item becomes
 * a Message; bulletins are always kept, while messages are filtered against AccountHelper's stored
 * value for their title. Every item is also written to the local message store. The kept list goes
 * to the MessageListListener with the server's request_time, and any parse failure or error
 * response ends in onLoadFailed.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import cn.egame.terminal.usersdk.data.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageFetchCallback implements ResponseCallback<JSONObject> {
    final boolean bulletin;
    final Context context;
    final MessageListListener listener;

    MessageFetchCallback(boolean bulletin, Context context,
                         MessageListListener listener) {
        this.bulletin = bulletin;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public JSONObject parse(JSONObject jsonobject) {
        // Returns the object unchanged; all the work happens in onSuccess.
        return jsonobject;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        List list = new ArrayList();
        try {
            // Only a "text" of success, in any letter case, counts as loaded. Any other value
            // reports failure. A missing key throws JSONException, which the outer catch turns
            // into onLoadFailed.
            if (jsonobject.getString("text").equalsIgnoreCase("success")) {
                JSONObject ext = jsonobject.getJSONObject("ext");
                String requestTime = ext.getString("request_time");
                JSONArray jsonArray;
                if (bulletin) {
                    jsonArray = ext.getJSONArray("bulletin_list");
                } else {
                    jsonArray = ext.getJSONArray("message_list");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    Message message = Message.parseMessage(jsonArray
                            .getJSONObject(i));
                    // A message is dropped when the string AccountHelper holds under its title
                    // equals its id as text. For example, a stored "42" hides message 42.
                    if (bulletin) {
                        list.add(message);
                    } else if (!AccountHelper.getString(context,
                            message.message_title).equalsIgnoreCase(
                            (new StringBuilder(String.valueOf(message.message_id)))
                                    .toString())) {
                        list.add(message);
                    }

                    // Store the message locally, replacing a stored copy whose content changed
                    try {
                        DatabaseManager dbManager = DatabaseManager
                                .getInstance(AccountHelper.messageStore);
                        List messageList = dbManager
                                .query(Message.class, SelectBuilder
                                        .forTable(Message.class)
                                        .selectAll()
                                        .where("message_id", "=",
                                                message.message_id));
                        if (messageList.size() == 0) {
                            dbManager.insert(message);
                        } else if (!((Message) messageList.get(0)).message_content
                                .equalsIgnoreCase(message.message_content)) {
                            dbManager
                                    .deleteByStatement(DeleteBuilder
                                            .forTable(Message.class)
                                            .where("message_id", "=",
                                                    message.message_id));
                            dbManager.insert(message);
                        }
                    } catch (DbException dbexception) {
                        dbexception.printStackTrace();
                    }
                }
                // request_time is passed along so the caller can save it as the last fetch time.
                listener.onMessagesLoaded(list, requestTime);
            } else {
                listener.onLoadFailed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onLoadFailed();
        }
    }

    @Override
    public void onError(RequestError requesterror) {
        listener.onLoadFailed();
    }
}
