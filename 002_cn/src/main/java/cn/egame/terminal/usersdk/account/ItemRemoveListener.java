/*
 * Removes the saved account at the captured position when its delete button is tapped, dismisses
 * the list once it is empty, and saves the remaining names.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import java.util.List;

/** 历史帐号列表-删除历史帐号监听类 */
class ItemRemoveListener implements View.OnClickListener {

	final int position;
	final AccountListAdapter adapter;

	ItemRemoveListener(AccountListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		adapter.items.remove(position);
		if (adapter.items.size() == 0) {
			if (adapter.listener != null) {
				adapter.listener.dismiss();
			}
		}

		adapter.notifyDataSetChanged();
		String names = "";
		// Prepending reverses the order and leaves a trailing comma: items [a, b] give "b,a,", and
		// an empty list gives an empty string.
		for (String history : (List<String>) adapter.items) {
			names = history + "," + names;
		}

		AccountHelper.setUserNames(adapter.context, names);
	}
}
