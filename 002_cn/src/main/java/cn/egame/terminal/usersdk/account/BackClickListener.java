/*
 * Handles the negative button of a city and school picker dialog, using the title text as its
 * state. If the title reads the back label, the school grid is hidden, the city grid shown and the
 * title reset to cancel.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

class BackClickListener implements OnClickListener {

	final TextView titleView;
	final GridView cityGrid;
	final GridView schoolGrid;
	final ProfilePage owner;
	
	BackClickListener(ProfilePage owner, TextView titleView, GridView cityGrid, GridView schoolGrid) {
		this.owner = owner;
		this.titleView = titleView;
		this.cityGrid = cityGrid;
		this.schoolGrid = schoolGrid;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(ProfilePage.activity.getString(ResourceHelper.getStringId("egame_menu_back", ProfilePage.activity)).equals(titleView.getText().toString())) {
			cityGrid.setVisibility(View.VISIBLE);
			schoolGrid.setVisibility(View.GONE);
			titleView.setText(ResourceHelper.getStringId("egame_cancel", ProfilePage.activity));
		} else {
			// Any other title, such as cancel on the first level, closes the dialog.
			dialog.dismiss();
		}
	}

}
