/*
 * Drives the negative button of the region picker as a step-back control keyed on the page's
 * schoolDialogLevel. From the second-level grid it returns to the province grid and relabels the
 * button cancel. From the school list it returns to the second-level grid with the back label, and
 * at any other level it closes the dialog. For example, starting on the school list, three presses
 * go to the second grid, then to the province grid, then dismiss.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

class RegionSwitchListener implements OnClickListener {

	final GridView provinceGrid;
	final GridView captainGrid;
	final TextView backView;
	final TextView titleView;
	final String provinceTitle;
	final ListView schoolList;
	final String captainTitle;
	final ProfilePage owner;
	
	RegionSwitchListener(ProfilePage owner, GridView provinceGrid, GridView captainGrid, TextView backView, TextView titleView, String provinceTitle, ListView schoolList, String captainTitle) {
		this.owner = owner;
		this.provinceGrid = provinceGrid;
		this.captainGrid = captainGrid;
		this.backView = backView;
		this.titleView = titleView;
		this.provinceTitle = provinceTitle;
		this.schoolList = schoolList;
		this.captainTitle = captainTitle;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Levels are compared as localized strings from resources, so each branch must use the
		// same resource name that the item listeners store.
		if(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity)).equals(owner.schoolDialogLevel)) {
			provinceGrid.setVisibility(View.VISIBLE);
			captainGrid.setVisibility(View.GONE);
			backView.setText(ResourceHelper.getStringId("egame_cancel", ProfilePage.activity));
			// Setting the province level here makes the next press fall through to dismiss.
			owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_province", ProfilePage.activity));
			titleView.setText(provinceTitle);
		} else if(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_school", ProfilePage.activity)).equals(owner.schoolDialogLevel)) {
			schoolList.setVisibility(View.GONE);
			captainGrid.setVisibility(View.VISIBLE);
			backView.setText(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity));
			titleView.setText(captainTitle);
			owner.schoolDialogLevel = ProfilePage.activity.getString(ResourceHelper.getStringId("egame_myinfo_captain", ProfilePage.activity));
		} else {
			dialog.dismiss();
		}
	}

}
