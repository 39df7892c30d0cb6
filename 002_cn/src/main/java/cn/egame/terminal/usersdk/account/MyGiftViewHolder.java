/*
 * Holds the views of one My Gifts row, looked up once in MyGiftAdapter.getView and stored as the
 * row's tag so a recycled row can be rebound directly.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 我的礼包viewholder
 */
public class MyGiftViewHolder {
	public TextView title;
	public LinearLayout gotShowLayout;
	public TextView randomGotShow;
	public ImageView icon;
	public TextView activeCode;
	public TextView copyButton;
	public TextView periodText;
	final MyGiftAdapter adapter;

	public MyGiftViewHolder(MyGiftAdapter adapter) {
		this.adapter = adapter;
	}
}
