/*
 * Handles a school tap. It records the school on the page, shows the province and school names
 * joined by a space (A and B become "A B"), copies a non-empty name into the page's school field
 * and closes the dialog.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SchoolItemClickListener implements OnItemClickListener {

	final ProvinceItemClickListener parent;
	final ProvinceInfo city;

	SchoolItemClickListener(ProvinceItemClickListener parent,
			ProvinceInfo city) {
		this.parent = parent;
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		parent.owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_school", ProfilePage.activity));
		// Reads from owner.adapter, which CityItemClickListener replaced, so position must lie
		// within that adapter's items.
		String schoolName = ((SchoolInfo) parent.owner.adapter.getItems().get(position)).getName();
		parent.owner.selectedSchool = ((SchoolInfo) parent.owner.adapter.getItems()
						.get(position)).getName();
		parent.valueView.setText(city.name + " " + schoolName);
		if (!schoolName.equals("")) {
			parent.owner.schoolView.setText(schoolName);
		}
		parent.dialog.dismiss();
	}

}
