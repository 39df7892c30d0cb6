/*
 * A push message or notice, stored in the Message table through the annotated fields and built
 * from server JSON by parseMessage. Two messages are equal and hash alike when their message_id
 * matches, whatever the other fields hold.
 */
package cn.egame.terminal.usersdk.data.model;

import egame.terminal.dbutils.annotation.table.Column;
import egame.terminal.dbutils.annotation.table.Table;

import org.json.JSONObject;

/**
 * 推送消息/公告
 */
@Table(TableName = "Message")
public class Message {
	@Column(ColumnType = "integer", PrimaryKey = "true")
	public int message_id;
	@Column
	public String message_title;
	@Column(ColumnType = "text")
	public String message_content;
	@Column
	public String message_from;
	@Column
	public String start_time;

	public static Message parseMessage(JSONObject json) {
		Message message = new Message();
		// optInt and optString do not throw on missing keys. A missing id becomes 0 and a missing
		// text field becomes the empty string, so messages without an id all compare equal.
		message.message_id = json.optInt("message_id");
		message.message_title = json.optString("message_title");
		message.message_content = json.optString("message_content");
		message.message_from = json.optString("message_from");
		message.start_time = json.optString("start_time");
		return message;
	}

	public int getMessage_id() {
		return message_id;
	}

	public String getMessage_title() {
		return message_title;
	}

	public String getMessage_content() {
		return message_content;
	}

	public String getMessage_from() {
		return message_from;
	}

	public String getStart_time() {
		return start_time;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Message && ((Message) o).message_id == message_id;
	}

	@Override
	public int hashCode() {
		return message_id;
	}
}
