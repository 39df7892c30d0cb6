/*
 * Binds a list of Message objects to rows of a list layout, showing each message's sender, title
 * and start time. getView inflates a row only when no recycled view is given, and caches its child
 * views in a MessageViewHolder stored as the row's tag. Layout and view ids are looked up by name
 * through ResourceHelper against the static AccountMessageView.activity, so that field must be set
 * before rows are drawn.
 */
package cn.egame.terminal.usersdk.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.usersdk.data.model.Message;

import java.util.List;

class MessageAdapter extends BaseAdapter {
	/**
	 * Held as a raw List and cast to Message on each read, so an element of any other type fails
	 * at getMessage or getView.
	 */
	private List messages;
	private final AccountMessageView messageView;
	
	public MessageAdapter(AccountMessageView messageView, List messages) {
		this.messageView = messageView;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}
	
	public Message getMessage(int position) {
		return (Message) messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		// Only new rows pay for inflation and findViewById calls; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(AccountMessageView.activity)
					.inflate(
							ResourceHelper.getLayoutId(
									"egame_user_sdk_message_list", AccountMessageView.activity),
							null);
			viewHolder = new MessageViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(ResourceHelper.
					getIdId("egame_mesg_listiv", AccountMessageView.activity));
			viewHolder.fromView = (TextView) convertView
					.findViewById(ResourceHelper.getIdId(
							"egame_messagelist_comefrom", AccountMessageView.activity));
			viewHolder.timeView = (TextView) convertView
					.findViewById(ResourceHelper.getIdId(
							"egame_message_time", AccountMessageView.activity));
			viewHolder.titleView = (TextView) convertView
					.findViewById(ResourceHelper.getIdId(
							"egame_messagelist_title", AccountMessageView.activity));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		// Binding is skipped when the list is empty; otherwise position must be within the list's
		// range.
		if (messages.size() > 0) {
			Message msg = (Message) messages.get(position);
			viewHolder.fromView.setText(msg.message_from);
			viewHolder.titleView.setText(msg.message_title);
			viewHolder.timeView.setText(msg.start_time);
		}
		
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Delegates to getMessage, so it returns the same cast element.
		return getMessage(position);
	}
}
