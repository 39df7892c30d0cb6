/*
 * On success after a retry, adds one to the gift's remainCount and, separately, to the integer
 * parsed from the row's times text, which must be numeric or parseInt throws, then refreshes the
 * list; errors are ignored.
 */
package cn.egame.terminal.usersdk.account;

class GiftRetryCallback implements ResultListener {

	final GiftGetAdapter adapter;
	final GiftItem gift;
	final GiftGetViewHolder holder;

	GiftRetryCallback(GiftGetAdapter adapter, GiftItem gift,
					  GiftGetViewHolder holder) {
		this.adapter = adapter;
		this.gift = gift;
		this.holder = holder;
	}

	@Override
	public void onResultInfo(GiftResult result) {
		gift.remainCount = gift.remainCount + 1;
		int remainTimes = Integer.parseInt(String.valueOf(holder.getTimesText
				.getText())) + 1;
		holder.getTimesText.setText(String.valueOf(remainTimes));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int errorCode) {
	}

}
