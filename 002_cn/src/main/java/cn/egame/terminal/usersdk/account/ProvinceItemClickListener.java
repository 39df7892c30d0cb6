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

	final TextView titleView;
	final TextView provinceView;
	final String provinceName;
	final TextView valueView;
	final GridView cityGrid;
	final GridView schoolGrid;
	final String captainText;
	final ListView provinceList;
	final Dialog dialog;
	final ProfilePage owner;
	
	ProvinceItemClickListener(ProfilePage owner, TextView titleView, TextView provinceView, String provinceName, TextView valueView, GridView cityGrid, GridView schoolGrid, String captainText, ListView provinceList, Dialog dialog) {
		this.owner = owner;
		this.titleView = titleView;
		this.provinceView = provinceView;
		this.provinceName = provinceName;
		this.valueView = valueView;
		this.cityGrid = cityGrid;
		this.schoolGrid = schoolGrid;
		this.captainText = captainText;
		this.provinceList = provinceList;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		titleView.setText(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity));
		owner.sexText = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity));
		provinceView.setText(provinceName);
		final ProvinceInfo info = owner.provinces.get(position);
		valueView.setVisibility(View.VISIBLE);
		cityGrid.setVisibility(View.VISIBLE);
		schoolGrid.setVisibility(View.GONE);
		List<CityInfo> items1 = new ArrayList<CityInfo>();
		final CityListAdapter cityAdapter = new CityListAdapter(owner, ProfilePage.activity, items1);
		cityGrid.setAdapter(cityAdapter);
		owner.loadSchools(cityAdapter, true, info.code);
		valueView.setText(info.name);
		cityGrid.setOnItemClickListener(new CityItemClickListener(this, cityAdapter, info));
		provinceList.setOnItemClickListener(new SchoolItemClickListener(this, info));
	}

}
