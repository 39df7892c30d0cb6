/*
 * Click handler for a My Gifts copy button: copies the bound gift's activation code to the
 * clipboard through the adapter, then shows a short success toast.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

	final MyGiftAdapter adapter;
	final GiftItem gift;

	CopyClickListener(MyGiftAdapter adapter, GiftItem gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

	@Override
	public void onClick(View v) {
		adapter.copyToClipboard(gift.activeCode, adapter.activity);
		ToastUtil.showShortResource(
				ResourceHelper.getStringId("egame_copy_success", adapter.activity));
	}
}
