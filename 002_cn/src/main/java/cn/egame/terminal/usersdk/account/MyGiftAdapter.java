/*
 * Backs the My Gifts list: getView inflates or reuses a row, keeps its views in a
 * MyGiftViewHolder, and binds the gift's title, icon and activation code. The type fixed at
 * construction decides which info area each row shows. The gift's expired flag decides whether the
 * copy button works. The copy and row click listeners call back into this adapter for the
 * clipboard and the activity.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**我的礼包-礼包列表Adapter
 */
public class MyGiftAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List items;
	/**
	 * Set once by the constructor and read by bindType for every row, so one adapter always shows
	 * one kind of row.
	 */
	private int type;
	FragmentActivity activity;

	public MyGiftAdapter(FragmentActivity activity, int itemType) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = itemType;
		items = new ArrayList();
		this.imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		}
		return items.size();
	}

	public Object getItem(int position) {

		if (items == null || items.isEmpty()) {
			return null;
		}

		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup container) {

		MyGiftViewHolder viewHolder = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			viewHolder = new MyGiftViewHolder(this);
			convertView = inflater.inflate(ResourceHelper.getLayoutId("egame_my_gift_common_item",
					activity), null);
			viewHolder.title = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_title_textView", activity));

			viewHolder.gotShowLayout = (LinearLayout) convertView.findViewById(ResourceHelper
					.getIdId("my_gift_got_show_ll", activity));

			viewHolder.randomGotShow = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_random_got_show_textView", activity));

			viewHolder.icon = (ImageView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_icon_imageView", activity));

			viewHolder.activeCode = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_activecode_textView", activity));

			viewHolder.periodText = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_got_period_textView", activity));

			viewHolder.copyButton = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"my_gift_copy_textView", activity));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGiftViewHolder) convertView.getTag();
		}

		final GiftItem gift = (GiftItem) items.get(position);
		bindItem(viewHolder, gift);
		// Replaced on every bind because a recycled row may now show a different gift.
		convertView.setOnClickListener(new MyGiftDetailClickListener(this, gift));
		return convertView;

	}

	private void bindItem(MyGiftViewHolder viewHolder, GiftItem gift) {
		viewHolder.title.setText(gift.title);
		imageLoader.displayImage(gift.iconUrl, viewHolder.icon, AccountHelper.gameIconOptions);
		viewHolder.activeCode.setText(gift.activeCode);
		bindType(viewHolder, gift);
		// Attached even for expired gifts; the button disabled below delivers no clicks.
		viewHolder.copyButton.setOnClickListener(new CopyClickListener(this, gift));

		// Enabled state, text and background are set in both branches because a recycled row keeps
		// the previous gift's button state; setText with a resource id loads that string.
		if (gift.expired == 1) {
			viewHolder.copyButton.setEnabled(false);
			viewHolder.copyButton.setText(ResourceHelper.getStringId("egame_over_due", activity));
			viewHolder.copyButton.setBackgroundResource(
					ResourceHelper.getDrawableId("egame_online_button_gray", activity));
		} else {
			viewHolder.copyButton.setEnabled(true);
			viewHolder.copyButton.setText(ResourceHelper.getStringId("egame_copy", activity));
			viewHolder.copyButton.setBackgroundResource(
					ResourceHelper.getDrawableId("egame_gift_btn_green_selector", activity));
		}
	}

	private void bindType(MyGiftViewHolder viewHolder, GiftItem gift) {
		// Type 1 shows the got layout with gift.period, type 2 shows only the random text, and any
		// other type changes neither view.
		switch (this.type) {
		case 1:
			viewHolder.gotShowLayout.setVisibility(View.VISIBLE);
			viewHolder.randomGotShow.setVisibility(View.GONE);
			viewHolder.periodText.setText(gift.period);
			break;
		case 2:
			viewHolder.gotShowLayout.setVisibility(View.GONE);
			viewHolder.randomGotShow.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Uses the android.text ClipboardManager form, whose setText replaces the clipboard text with
	 * content.
	 */
	public void copyToClipboard(String content, Context context) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}

}
