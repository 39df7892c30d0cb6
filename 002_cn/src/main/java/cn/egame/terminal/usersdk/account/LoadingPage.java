/*
 * Shared placeholder panel with three states: loading animation, no data and error. getInstance
 * keeps one per window. showLoading and showMain switch between states and refresh the title from
 * AppConfig.currentView. The retry images call retry, which shows the loading state again and asks
 * the panel named by currentView to reload. hide stops the animation before hiding.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数据加载中页面
 */
public class LoadingPage extends BaseLoginView implements OnClickListener {

	private static LoadingPage sInstance;

	public static LoadingPage getInstance(Activity act) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
		if (sInstance == null || sInstance.windowManager != act.getWindowManager()) {
			sInstance = new LoadingPage(act);
		}
		return sInstance;
	}

	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private LinearLayout errorLayout;
	private ImageView loadingIcon;

	@Override
	public void onShown() {

	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		// When no view is passed in, the panel inflates its own layout.
		if (this.rootView == null) {
			rootView = LayoutInflater.from(activity).inflate(
					ResourceHelper.getLayoutId("egame_user_sdk_activity_loading",
							activity), null);
		}
		loadingLayout = (LinearLayout) findViewByName("ll_loading");
		noDataLayout = (LinearLayout) findViewByName("ll_noData");
		errorLayout = (LinearLayout) findViewByName("ll_error");

		titleView = (TextView) findViewByName("egame_activity_titiletv");
		logoView = (ImageView) findViewByName("egame_activity_finish");
		closeButton = (ImageView) findViewByName("egame_activity_logo");
		closeButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_logo_titlebar_egame_text", activity)));
		logoView.setOnClickListener(this);
		errorLayout.setClickable(true);
		noDataLayout.setClickable(true);
		loadingIcon = ((ImageView) loadingLayout.findViewById(ResourceHelper
				.getIdId("progressBar", activity)));
		// Taps on the error image and the no-data image both go to retry.
		findViewByName("iv_error").setOnClickListener(
				new LoadingRetryListener(this));
		findViewByName("iv_noData").setOnClickListener(
				new LoadingNoDataListener(this));
	}

	protected LoadingPage(Activity act) {
		super(act);
	}

	/**
	 * 显示加载中页面
	 */
	@Override
	public void showLoading() {
		updateTitle();
		loadingLayout.setVisibility(View.VISIBLE);
		// The animation drawable is set as the icon's background here, and showMain and hide rely
		// on it to stop the animation.
		loadingIcon.setBackgroundResource(ResourceHelper.getAnimId(
				"egame_play_anim_set", activity));
		((AnimationDrawable) loadingIcon.getBackground()).start();
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 更新标题
	 */
	private void updateTitle() {
		// The guide view shows the logo and hides the title. The message view shows a title that
		// returns to the account view when tapped. Any other view hides the loading title row.
		if (AppConfig.currentView.equals("GameGuideView")) {
			closeButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
			findViewByName("egame_loading_titile").setVisibility(View.VISIBLE);
		} else if (AppConfig.currentView.equals("GameAccountMessageView")) {
			closeButton.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(ResourceHelper.getStringId(
					"egame_activity_message", activity));
			titleView.setOnClickListener(this);
			findViewByName("egame_loading_titile").setVisibility(View.VISIBLE);
		}else{
			findViewByName("egame_loading_titile").setVisibility(View.GONE);
		}
	}

	/**
	 * 无数据
	 */
	@Override
	public void showMain() {
		// Expects showLoading to have run first, since the stop below casts the icon background to
		// the animation drawable.
		updateTitle();
		((AnimationDrawable) loadingIcon.getBackground()).stop();
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the loading state only when a current view is set, then reloads by view name: the
	 * strategy list, account messages, the account view or gift details. Any other name stays on
	 * the loading state.
	 */
	final void retry() {
		if (!TextUtils.isEmpty(AppConfig.currentView)) {

			showLoading();
		}

		if (AppConfig.currentView.equals("GameGuideView")) {
			StrategyPage.getInstance(activity).reload();
		}

		if (AppConfig.currentView.equals("GameAccountMessageView")) {
			AccountMessageView.getInstance(activity).showMain();
		}
		
		if(AppConfig.currentView.equals("GameAccountView")){
			AccountView.getInstance(activity).show();
		}

		if (AppConfig.currentView.equals("GameGiftDetails")) {
			GiftDetailView.getInstance((FragmentActivity) activity)
					.loadGift(null);
		}

	}

	@Override
	public void hide() {
		// The null checks let hide run before showLoading has set the animation.
		if (loadingIcon != null && loadingIcon.getBackground() != null) {
			((AnimationDrawable) loadingIcon.getBackground()).stop();
		}
		super.hide();
	}

	@Override
	public void onClick(View v) {
		if (v == this.noDataLayout || v == this.errorLayout) {
			retry();
		} else if (v == logoView) {
			activity.finish();
		} else if (v == titleView) {
			// Reached from the message-view title set in updateTitle, and goes back to the account
			// view with the bottom bar.
			AccountMessageView.getInstance(activity).hide();
			AccountView.getInstance(activity).makeVisible();
			GameBottomView.getInstance(activity).makeVisible();
		}

	}
}
