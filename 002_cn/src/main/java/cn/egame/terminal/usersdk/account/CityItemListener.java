/*
 * Handles a tap in one province's city grid. It records the city on the profile page, updates the
 * dialog header and the area field, then dismisses the dialog that the parent listener holds.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CityItemListener implements OnItemClickListener{
	final ProvinceItemListener parent;
	final ProvinceInfo province;
	CityItemListener(ProvinceItemListener parent,ProvinceInfo province){
		this.parent=parent;
		this.province=province;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {		
		parent.owner.selectedCity = province.cities.get(position).name;		
		parent.m_right_text.setText(province.name + " " + province.cities.get(position).name);
		// The hyphen form is what save() splits back apart: province P and city C give "P-C" here,
		// and the header shows "P C".
		parent.owner.areaView.setText(province.name + "-" + province.cities.get(position).name);
		parent.d.dismiss();
	}
}
