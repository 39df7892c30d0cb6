/*
 * Handles a tap in the second-level grid of the region picker by switching the dialog to its
 * school list. It reads the tapped entry's name, swaps the grids, installs a fresh empty adapter
 * and asks the page to load schools into it for the province chosen earlier.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

class CityItemClickListener implements OnItemClickListener {

	final ProvinceItemClickListener parent;
	final CityListAdapter adapter;
	final ProvinceInfo city;

	CityItemClickListener(ProvinceItemClickListener parent,
			CityListAdapter adapter, ProvinceInfo city) {
		this.parent = parent;
		this.adapter = adapter;
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		// The level is set to school so a RegionSwitchListener back press returns to the second
		// grid.
		parent.owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_school", ProfilePage.activity));
		parent.titleView.setText(parent.schoolTitle);
		String schoolName = ((SchoolInfo) adapter.getItems().get(position)).getName();
		parent.provinceGrid.setVisibility(View.GONE);
		parent.captainGrid.setVisibility(View.GONE);
		parent.schoolList.setVisibility(View.VISIBLE);

		List<CityInfo> items = new ArrayList<CityInfo>();
		// The new adapter is stored on the page because SchoolItemClickListener reads the tapped
		// school from owner.adapter, so it must be in place before any school tap.
		parent.owner.adapter = new CityListAdapter(parent.owner, ProfilePage.activity,
				items);
		parent.schoolList.setAdapter(parent.owner.adapter);
		parent.owner.loadSchools(parent.owner.adapter, false, city.code,
				schoolName);
		parent.valueView.setText(city.name);
	}

}
