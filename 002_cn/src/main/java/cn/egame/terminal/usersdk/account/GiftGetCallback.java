/*
 * Listener for a claim made from the get list. Success passes the returned code for this gift and
 * row to the adapter. Error -14 marks the row for retry, other errors are ignored, and both
 * handled cases refresh the list.
 */
package cn.egame.terminal.usersdk.account;

class GiftGetCallback implements ResultListener {

	final GiftGetAdapter adapter;
	final GiftItem gift;
	final GiftGetViewHolder holder;

	GiftGetCallback(GiftGetAdapter adapter, GiftItem gift,
					GiftGetViewHolder holder) {
		this.adapter = adapter;
		this.gift = gift;
		this.holder = holder;
	}

	@Override
	public void onResultInfo(GiftResult result) {
		adapter.onGetResult(gift, holder, result.code);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int errorCode) {
		if (errorCode == -14) {
			adapter.markRetry(gift, holder);
			adapter.notifyDataSetChanged();
		}
	}

}
