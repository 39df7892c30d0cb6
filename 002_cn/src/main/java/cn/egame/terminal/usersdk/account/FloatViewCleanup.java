package cn.egame.terminal.usersdk.account;

import egame.terminal.usersdk.customview.FloatViewActivity;

public class FloatViewCleanup implements CountdownListener {

	final FloatViewActivity activity;

	public FloatViewCleanup(FloatViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		GiftDetailView.getInstance(
				FloatViewActivity.getContextActivity(activity)).hide();

		GameBottomView.getInstance(
				FloatViewActivity.getContextActivity(activity)).show();
		
		GiftPage.getInstance(FloatViewActivity.getContextActivity(activity)).show2();
		GiftPage.getInstance(FloatViewActivity.getContextActivity(activity)).refreshTabs();
		}

	@Override
	public void onTick(int tick) {

	}
}
