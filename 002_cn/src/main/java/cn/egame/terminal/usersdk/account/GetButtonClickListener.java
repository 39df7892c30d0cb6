/*
 * Click handler for a gift-list action button; it hands the bound gift and its row holder to the
 * adapter's requestGift, which starts the claim request.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class GetButtonClickListener implements View.OnClickListener {

	final GiftGetAdapter adapter;
	final GiftItem gift;
	final GiftGetViewHolder holder;

	GetButtonClickListener(GiftGetAdapter adapter, GiftItem gift,
						   GiftGetViewHolder holder) {
		this.adapter = adapter;
		this.gift = gift;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.requestGift(gift, holder);
	}
}
