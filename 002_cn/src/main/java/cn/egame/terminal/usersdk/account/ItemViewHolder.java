/*
 * Holds the name text and the button of one history-account row, together with its adapter.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.Button;
import android.widget.TextView;

/** 历史帐号列表ViewHolder */
class ItemViewHolder {
	public TextView title;
	public Button button;
	final AccountListAdapter adapter;

	ItemViewHolder(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

}
