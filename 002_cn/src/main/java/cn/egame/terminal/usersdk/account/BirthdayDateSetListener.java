/*
 * Handles the birthday chosen in a date dialog. A date later than now brings up a short toast.
 * Otherwise the date is written into the owner's birthday field, unless the owner has a change
 * pending.
 */
package cn.egame.terminal.usersdk.account;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayDateSetListener implements OnDateSetListener {

	final ProfilePage owner;
	
	BirthdayDateSetListener(ProfilePage owner) {
		this.owner = owner;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(Calendar.YEAR, year);
		selectedDate.set(Calendar.MONTH, monthOfYear);
		selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		if(System.currentTimeMillis() < selectedDate.getTimeInMillis()) {
			ToastUtil.showShortResource(ResourceHelper.getStringId("egame_real_name_please", ProfilePage.activity));
		} else if(!owner.pendingChange){
			// Month is zero-based, so day 5 of month 2 in 1990 shows as 1990-3-5.
			owner.birthdayView.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
		}
	}

}
