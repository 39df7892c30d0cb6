/*
 * Holds the views of one gift-list row. They are found once in GiftGetAdapter.getView and the
 * holder is kept as the row's tag, so a recycled row is rebound without repeating the findViewById
 * lookups.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 礼包中心-礼包列表的ViewHolder
 */
public class GiftGetViewHolder {
	public ImageView icon;
	public TextView title;
	public ProgressBar progress;
	public TextView content;
	public TextView remainText;
	public TextView actionButton;
	public TextView getTimesText;
	public LinearLayout remainLayout;
	public LinearLayout getNumLayout;
	public TextView detail;
	final GiftGetAdapter adapter;

	public GiftGetViewHolder(GiftGetAdapter adapter) {
		this.adapter = adapter;
	}
}
