/*
 * Date picker dialog whose title shows the current selection as year-month-day. The title is set
 * at construction and again on each change.
 */
package cn.egame.terminal.usersdk.account;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.widget.DatePicker;

class DateTitleDialog extends DatePickerDialog {

	public DateTitleDialog(ProfilePage owner, Context context,
			OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.owner = owner;
		setTitle(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
	}
	
	final ProfilePage owner;
 
	/**
	 * Overrides the platform's own handler, so the title keeps this format. Month 11 shows as 12.
	 */
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		this.setTitle(year + "-" + (month+1) + "-" + day);
	}
}
