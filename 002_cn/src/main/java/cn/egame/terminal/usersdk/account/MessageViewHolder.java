/*
 * Caches one row's child views so getView looks them up once per inflated row, and keeps a
 * reference to its adapter.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	ImageView icon;
	TextView fromView;
	TextView timeView;
	TextView titleView;
	private final MessageAdapter adapter;
	
	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
