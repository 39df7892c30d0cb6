/*
 * Backs the gift-claim list: getView inflates or reuses a row, caches its views in a
 * GiftGetViewHolder, and binds the gift's icon, texts and an action area chosen by gift.status.
 * Tapping the action button starts a claim or a retry through GiftDialogs.getGift, with a callback
 * built from this adapter, the gift and the row holder. markRetry and onGetResult then change
 * gift.status and redraw the row. Because the status is stored on the GiftItem, a later getView
 * for that item draws the same state again.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**礼包中心-礼包列表Adapter
 */
public class GiftGetAdapter extends BaseAdapter {

	/**
	 * Package-visible; it supplies resource lookups, the inflater and the context for the gift
	 * dialogs.
	 */
	FragmentActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private String remainFormat;
	/**
	 * Raw list of GiftItem; getView casts each element, so any other type put here throws
	 * ClassCastException when the row is bound.
	 */
	private List items;

	/**
	 * Static, so every adapter instance shares the labels loaded by whichever instance was
	 * constructed last.
	 */
	private static String getNumLabel;
	private static String searchNumLabel;
	private static String gotAlreadyLabel;

	public GiftGetAdapter(FragmentActivity activity, String itemType) {
		// Uses the constructor argument directly because the activity field is not assigned yet.
		loadLabels(activity);
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		remainFormat = this.activity.getResources().getString(
				ResourceHelper.getStringId("gift_remain", activity));
		items = new ArrayList();

	}

	private void loadLabels(Context context) {
		getNumLabel = context.getString(ResourceHelper.getStringId("egame_get_num", context));
		searchNumLabel =  context.getString(ResourceHelper.getStringId("egame_search_num", context));
		gotAlreadyLabel =  context.getString(ResourceHelper.getStringId("egame_got_already", context));
	}

	public int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		}
		return items.size();
	}

	/**
	 * Returns null for an empty list instead of throwing; an out-of-range position in a non-empty
	 * list still throws from List.get.
	 */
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

		GiftGetViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and each
		// view is looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new GiftGetViewHolder(this);
			convertView = inflater.inflate(ResourceHelper.getLayoutId("egame_gift_get_item",
					activity), null);
			viewHolder.icon = (ImageView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_img", activity));

			viewHolder.title = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_title_textView", activity));

			viewHolder.progress = (ProgressBar) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_progressbar", activity));

			viewHolder.remainText = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_remain_textView", activity));

			viewHolder.content = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_content_textView", activity));

			viewHolder.actionButton = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_get_textView", activity));

			viewHolder.getTimesText = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_get_times_textView", activity));

			viewHolder.remainLayout = (LinearLayout) convertView.findViewById(ResourceHelper
					.getIdId("egame_gift_item_remain_ll", activity));

			viewHolder.getNumLayout = (LinearLayout) convertView.findViewById(ResourceHelper
					.getIdId("egame_gift_item_get_num_ll", activity));

			viewHolder.detail = (TextView) convertView.findViewById(ResourceHelper.getIdId(
					"egame_gift_item_detail", activity));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftGetViewHolder) convertView.getTag();
		}

		final GiftItem gift = (GiftItem) items.get(position);
		bindItem(gift, viewHolder);
		// A new listener is attached on every bind because a recycled row may now show a different
		// gift.
		convertView.setOnClickListener(new GiftDetailClickListener(this, gift));
		return convertView;

	}

	private void bindItem(GiftItem gift, GiftGetViewHolder viewHolder) {
		imageLoader.displayImage(gift.iconUrl, viewHolder.icon,
				AccountHelper.gameIconOptions);
		viewHolder.title.setText(gift.title);
		viewHolder.content.setText(gift.content);
		bindStatus(gift, viewHolder);

	}

	/**
	 * Status 0 goes to bindReady, 1 to bindRetry and 2 to bindWaiting; any other value changes
	 * nothing, so a recycled row keeps what it last showed.
	 */
	private void bindStatus(GiftItem gift, GiftGetViewHolder viewHolder) {
		switch (gift.status) {
		case 0:
			bindReady(gift, viewHolder);
			break;
		case 1:
			bindRetry(gift, viewHolder);
			break;
		case 2:
			bindWaiting(viewHolder);
			break;
		}
	}

	private void bindReady(GiftItem gift, GiftGetViewHolder viewHolder) {
		viewHolder.detail.setVisibility(View.GONE);
		viewHolder.getNumLayout.setVisibility(View.GONE);
		viewHolder.remainLayout.setVisibility(View.VISIBLE);
		viewHolder.actionButton.setText(getNumLabel);
		viewHolder.actionButton.setEnabled(true);
		viewHolder.actionButton.setBackgroundResource(
				ResourceHelper.getDrawableId("egame_list_run_selector", activity));
		// With a max of 100, a progress of 0.456 sets the bar to 45 by truncation, while the text
		// shows Math.round's 46.
		viewHolder.progress.setMax(100);
		viewHolder.progress.setProgress((int)(gift.progress * 100));
		viewHolder.remainText.setText(String.format(remainFormat,
				String.valueOf(Math.round(gift.progress * 100))));

		// The listener is replaced on each bind so that it carries this row's gift and holder.
		viewHolder.actionButton.setOnClickListener(
				new GetButtonClickListener(this, gift, viewHolder));
	}

	/**
	 * Passes 0 as the third argument, where retryRequest passes 1; the result goes to a
	 * GiftGetCallback built with this adapter, the gift and the holder.
	 */
	void requestGift(GiftItem gift, GiftGetViewHolder viewHolder) {
		ResultListener callback = new GiftGetCallback(this, gift, viewHolder);
		GiftDialogs.getGift(activity, gift.id, 0, callback);
	}

	/**
	 * Updates the model before redrawing, so a later rebind through bindStatus also shows the
	 * retry state with a count of 0.
	 */
	void markRetry(GiftItem gift, GiftGetViewHolder viewHolder) {
		gift.status = 1;
		gift.remainCount = 0;
		bindRetry(gift, viewHolder);
	}

	/**
	 * A resultType of 1 leads to the retry state; any other value sets the status to 2 and shows
	 * the waiting state.
	 */
	void onGetResult(GiftItem gift, GiftGetViewHolder viewHolder, int resultType) {
		if (resultType == 1) {
			markRetry(gift, viewHolder);
		} else {
			gift.status = 2;
			bindWaiting(viewHolder);
		}
	}

	private void bindWaiting(GiftGetViewHolder viewHolder) {
		// Shows the detail text and hides the other two areas. No click listener is set here; the
		// disabled button delivers no clicks.
		viewHolder.detail.setVisibility(View.VISIBLE);
		viewHolder.getNumLayout.setVisibility(View.GONE);
		viewHolder.remainLayout.setVisibility(View.GONE);
		viewHolder.actionButton.setText(gotAlreadyLabel);
		viewHolder.actionButton.setEnabled(false);
		viewHolder.actionButton.setBackgroundResource(
				ResourceHelper.getDrawableId("egame_list_wait_selector", activity));
		viewHolder.actionButton.setEnabled(false);
	}

	private void bindRetry(GiftItem gift, GiftGetViewHolder viewHolder) {
		viewHolder.detail.setVisibility(View.GONE);
		viewHolder.getNumLayout.setVisibility(View.VISIBLE);
		viewHolder.remainLayout.setVisibility(View.GONE);
		viewHolder.actionButton.setText(searchNumLabel);
		viewHolder.actionButton.setEnabled(true);
		viewHolder.actionButton.setBackgroundResource(
				ResourceHelper.getDrawableId("egame_list_retry_selector", activity));
		// After markRetry this shows 0.
		viewHolder.getTimesText.setText(String.valueOf(gift.remainCount));
		viewHolder.actionButton.setOnClickListener(
				new RetryClickListener(this, gift, viewHolder));
	}

	/**
	 * Makes the same request as requestGift, but with 1 as the third argument and a
	 * GiftRetryCallback built with this adapter, the gift and the holder.
	 */
	void retryRequest(GiftItem gift, GiftGetViewHolder viewHolder) {
		ResultListener callback = new GiftRetryCallback(this, gift, viewHolder);
		GiftDialogs.getGift(activity, gift.id, 1, callback);
	}

	/**
	 * Returns the backing list itself, so entries added through it appear once the adapter is told
	 * the data changed.
	 */
	public List getItems() {
		return items;
	}

}
