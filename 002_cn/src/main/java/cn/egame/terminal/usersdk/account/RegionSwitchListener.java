package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

class RegionSwitchListener implements OnClickListener {

	final GridView captainGrid;
	final GridView schoolGrid;
	final TextView titleView;
	final TextView valueView;
	final String captainText;
	final ListView schoolList;
	final String schoolText;
	final ProfilePage owner;
	
	RegionSwitchListener(ProfilePage owner, GridView captainGrid, GridView schoolGrid, TextView titleView, TextView valueView, String captainText, ListView schoolList, String schoolText) {
		this.owner = owner;
		this.captainGrid = captainGrid;
		this.schoolGrid = schoolGrid;
		this.titleView = titleView;
		this.valueView = valueView;
		this.captainText = captainText;
		this.schoolList = schoolList;
		this.schoolText = schoolText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity)).equals(owner.schoolDialogLevel)) {
			captainGrid.setVisibility(View.VISIBLE);
			schoolGrid.setVisibility(View.GONE);
			titleView.setText(ResourceHelper.getStringId("egame_cancel", ProfilePage.activity));
			owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_province", ProfilePage.activity));
			valueView.setText(captainText);
		} else if(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_school", ProfilePage.activity)).equals(owner.schoolDialogLevel)) {
			schoolList.setVisibility(View.GONE);
			schoolGrid.setVisibility(View.VISIBLE);
			titleView.setText(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity));
			valueView.setText(schoolText);
			owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity));
		} else {
			dialog.dismiss();
		}
	}

}
