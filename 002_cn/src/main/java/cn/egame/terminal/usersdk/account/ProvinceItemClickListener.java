/*
 * Handles a province tap in the region picker and holds the dialog's widgets for the listeners it
 * creates. It moves the dialog from the province grid to the second-level grid and records that
 * level on the page. It then fills a fresh adapter through loadSchools with the province code and
 * shows the province name. CityItemClickListener and SchoolItemClickListener reach the shared
 * views and the page through this object.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ProvinceItemClickListener implements OnItemClickListener {

	final TextView backView;
	final TextView titleView;
	final String captainTitle;
	final TextView valueView;
	final GridView captainGrid;
	final GridView provinceGrid;
	final String schoolTitle;
	final ListView schoolList;
	final Dialog dialog;
	final ProfilePage owner;
	
	ProvinceItemClickListener(ProfilePage owner, TextView backView, TextView titleView, String captainTitle, TextView valueView, GridView captainGrid, GridView provinceGrid, String schoolTitle, ListView schoolList, Dialog dialog) {
		this.owner = owner;
		this.backView = backView;
		this.titleView = titleView;
		this.captainTitle = captainTitle;
		this.valueView = valueView;
		this.captainGrid = captainGrid;
		this.provinceGrid = provinceGrid;
		this.schoolTitle = schoolTitle;
		this.schoolList = schoolList;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The negative button is relabelled back while a deeper level is shown.
		backView.setText(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity));
		owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity));
		titleView.setText(captainTitle);
		// position indexes owner.provinces directly, so the grid's items must be in the same order
		// as that list.
		final ProvinceInfo info = owner.provinces.get(position);
		valueView.setVisibility(View.VISIBLE);
		captainGrid.setVisibility(View.VISIBLE);
		provinceGrid.setVisibility(View.GONE);
		List<CityInfo> items1 = new ArrayList<CityInfo>();
		final CityListAdapter cityAdapter = new CityListAdapter(owner, ProfilePage.activity, items1);
		captainGrid.setAdapter(cityAdapter);
		owner.loadSchools(cityAdapter, true, info.code);
		valueView.setText(info.name);
		// Both listeners are replaced on each province tap, so they always carry the province just
		// chosen.
		captainGrid.setOnItemClickListener(new CityItemClickListener(this, cityAdapter, info));
		schoolList.setOnItemClickListener(new SchoolItemClickListener(this, info));
	}

}
