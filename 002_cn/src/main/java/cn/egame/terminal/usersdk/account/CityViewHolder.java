/*
 * Caches the name view of one adapter row for reuse.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.TextView;

class CityViewHolder {

	final CityListAdapter adapter;
	
	CityViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
}
