/*
 * Adapter that shows the name of each CityInfo in a list of one-line rows. Recycled row views
 * carry a CityViewHolder in their tag, which saves looking up the name view again.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 操作城市核学校的适配器.
 */
class CityListAdapter extends BaseAdapter {

	final ProfilePage owner;
	List items;
	private Context context;

	public CityListAdapter(ProfilePage owner, Context context, List items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		// A row is inflated only when no recycled view is given. Its name view is cached in the
		// tag for later reuse.
		if (convertView == null) {
			holder = new CityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					ResourceHelper.getLayoutId("egame_myinfo_city_item", context), null);
			holder.nameView = (TextView) convertView.findViewById(ResourceHelper.getIdId("tv_city", context));
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		// Each element of items must be a CityInfo, or this cast fails.
		holder.nameView.setText(((CityInfo) items.get(position)).getName());
		return convertView;
	}

	public List getItems() {
		return items;
	}

}
