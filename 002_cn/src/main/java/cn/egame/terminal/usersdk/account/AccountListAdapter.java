/*
 * Supplies a list view with at most three account rows, each showing the entry's text before its
 * first colon beside a delete button wired to an ItemRemoveListener.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	Context context;
	List items;
	AccountCallback listener;

	public AccountListAdapter(Context context, List items,
			AccountCallback listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Caps the row count at three, so five stored accounts still show only the first three.
		return items.size() > 3 ? 3 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			// View-holder pattern: a new row caches its label and button in its tag, so recycled
			// rows skip findViewById.
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					ResourceHelper.getLayoutId("egame_item_account", context), null);
			holder.title = (TextView) convertView.findViewById(ResourceHelper.getIdId("tv_account", context));
			holder.button = (Button) convertView.findViewById(ResourceHelper
					.getIdId("bt_delete", context));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		String str = (String) items.get(position);
		// Each item must be a String containing ':'; for "abc:123" the label shows "abc".
		holder.title.setText(str.substring(0, str.indexOf(":")));
		// The listener is replaced on every bind because a recycled row would otherwise keep the
		// previous row's position.
		holder.button.setOnClickListener(new ItemRemoveListener(this, position));

		return convertView;
	}

}
