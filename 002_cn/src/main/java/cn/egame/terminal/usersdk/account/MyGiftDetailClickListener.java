/*
 * Opens a gift's detail screen from My Gifts: records the current view name, hides the gift page
 * and bottom bar, resets and shows the loading page, then has the detail view load the gift's
 * detail URL.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class MyGiftDetailClickListener implements View.OnClickListener {

	final MyGiftAdapter adapter;
	final GiftItem gift;

	MyGiftDetailClickListener(MyGiftAdapter adapter, GiftItem gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

	@Override
	public void onClick(View v) {
		AppConfig.currentView = "GameGiftDetails";
		GiftPage.getInstance(adapter.activity).hide();
		LoadingPage.getInstance(adapter.activity).reset();
		LoadingPage.getInstance(adapter.activity).showLoading();
		GameBottomView.getInstance(adapter.activity).hide();
		GiftDetailView.getInstance(adapter.activity).loadGift(
				ApiUrls.giftDetailUrl(gift.id));
	}
}
