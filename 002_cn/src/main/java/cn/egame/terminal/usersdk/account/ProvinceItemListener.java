/*
 * Handles a tap in the area picker's province grid. It hides the province grid, fills the city
 * grid with that province's cities, records the province on the owner page and puts its name in
 * the header. It passes itself to CityItemListener, which reaches the owner, header and dialog
 * through its fields.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

class ProvinceItemListener implements OnItemClickListener{
	final ProfilePage owner;
	final TextView m_back;
	final TextView m_right_text;
	final GridView provinceGrid;
	final GridView cityGrid;
	final Dialog d;
	ProvinceItemListener(ProfilePage owner,TextView m_back,TextView m_right_text,GridView provinceGrid,GridView cityGrid,Dialog d){
		this.owner=owner;
		this.m_back=m_back;
		this.m_right_text=m_right_text;
		this.provinceGrid=provinceGrid;
		this.cityGrid=cityGrid;
		this.d=d;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Once the city level is shown, the cancel button is relabelled with the back string.
		m_back.setText(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity));
		// The position indexes owner.provinces, the same list that showCityDialog gave to the
		// province grid's adapter.
		final ProvinceInfo province=owner.provinces.get(position);
		
		m_right_text.setVisibility(View.VISIBLE);
		provinceGrid.setVisibility(View.GONE);
		cityGrid.setVisibility(View.VISIBLE);
		owner.selectedProvince = owner.provinces.get(position).name;
		CityListAdapter cityAdapter = new CityListAdapter(owner, ProfilePage.activity, owner.provinces.get(position).cities);
		cityGrid.setAdapter(cityAdapter);
		
		m_right_text.setText(province.name);
		m_right_text.setGravity(Gravity.LEFT);
		cityGrid.setOnItemClickListener(new	CityItemListener(this,province));
	}
}
