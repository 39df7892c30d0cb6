/*
 * Countdown callback that, once the countdown ends, hides the gift detail view, shows the game
 * bottom bar, and makes the gift page visible with its tabs refreshed; individual ticks are
 * ignored.
 */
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
				FloatViewActivity.getActivity(activity)).hide();

		GameBottomView.getInstance(
				FloatViewActivity.getActivity(activity)).show();
		
		GiftPage.getInstance(FloatViewActivity.getActivity(activity)).makeVisible();
		GiftPage.getInstance(FloatViewActivity.getActivity(activity)).refreshTabs();
		}

	@Override
	public void onTick(int tick) {

	}
}
