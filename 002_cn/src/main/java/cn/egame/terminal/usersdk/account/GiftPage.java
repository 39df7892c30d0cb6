/*
 * Shows gift lists as three fragment tabs in a ViewPager, with a tab strip and an underline
 * indicator kept in step with it. getInstance keeps one page per window. onViewAttached looks up
 * the views, builds the three fragments, then calls setupPager to link the indicators and the
 * close action. onShown clears the data of all three tabs and refreshTabs reloads them, and both
 * depend on fragments created in onViewAttached. Hiding this page also hides the gift detail view.
 */
package cn.egame.terminal.usersdk.account;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.egame.terminal.usersdk.ui.view.extras.TabPageIndicator;
import cn.egame.terminal.usersdk.ui.view.extras.UnderlinePageIndicatorEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示礼品列表
 */
public class GiftPage extends BaseLoginView implements OnClickListener {

	/**
	 * Shared list endpoint, asking for the first page with 20 rows.
	 */
	public static String giftListUrl = ApiUrls.scheme + ApiUrls.apiHost + "/api/v2/mobile/gift/list_gift.json?current_page=0&rows_of_page=20";

	/**
	 * Index of the selected tab, written by TabSwitchListener whenever a page is selected.
	 */
	public static int currentTab;

	private static GiftPage sInstance;

	private List fragments;
	private TabPagerAdapter pagerAdapter;
	private ViewPager pager;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private RedeemedStatus listFragment;
	private ClaimedStatus recordFragment;
	private IssuedStatus ruleFragment;

	/**
	 * A new page is built whenever the cached one belongs to another window, so views from a
	 * replaced activity are not reused.
	 */
	public static GiftPage getInstance(FragmentActivity act) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
		if (sInstance == null || sInstance.windowManager != act.getWindowManager()) {
			sInstance = new GiftPage(act);
		}
		return sInstance;
	}

	protected GiftPage(FragmentActivity act) {
		super(act);
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		fragments = new ArrayList();
		logoView = (ImageView) findViewByName("egame_activity_finish");
		closeButton = (ImageView) findViewByName("egame_activity_green_logo");
		closeButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_logo_titlebar_egame_text", activity)));
		pager = ((ViewPager) findViewByName("container"));
		tabIndicator = ((TabPageIndicator) findViewByName("titles"));
		underlineIndicator = ((UnderlinePageIndicatorEx) findViewByName("underline_indicator"));
		// This second lookup replaces logoView, and it is this view that setupPager sets to finish
		// the activity.
		logoView = ((ImageView) findViewByName("egame_activity_green_finish"));
		// The adapter is built before the fragments are added, so the notifyDataSetChanged call
		// below is needed for the pager to see the three pages.
		pagerAdapter = new TabPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		listFragment = new RedeemedStatus();
		recordFragment = new ClaimedStatus();
		ruleFragment = new IssuedStatus();
		// With three pages, a limit of 3 keeps every tab alive while switching.
		pager.setOffscreenPageLimit(3);
		// Insertion order fixes tab positions: 0 is IssuedStatus, 1 ClaimedStatus and 2
		// RedeemedStatus.
		fragments.add(ruleFragment);
		fragments.add(recordFragment);
		fragments.add(listFragment);
		pagerAdapter.notifyDataSetChanged();

		setupPager();
	}

	public void setupPager() {
		pager.setCurrentItem(0);
		if ((AppConfig.currentView.equals("GameGiftView"))) {
			GiftEvents.reportGiftOutgivingPage(activity);
		}
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		underlineIndicator.setViewPager(pager);
		// Page selections reach TabSwitchListener through the underline indicator, which also
		// receives the tab strip's page changes.
		underlineIndicator.setChangedInterface(new TabSwitchListener(this));

		logoView.setOnClickListener(this);
	}

	@Override
	public void makeVisible() {
		if (AppConfig.showGift) {
			super.makeVisible();
		}
	}

	@Override
	public void onShown() {
		// Does nothing when gifts are disabled or before onViewAttached has created the fragments.
		if ((!AppConfig.showGift) || (listFragment == null) || (recordFragment == null) || (ruleFragment == null)) {
			return;
		}
		listFragment.clearData();
		recordFragment.clearData();
		ruleFragment.clearData();
	}

	/**
	 * Must follow onViewAttached, where the fragments are created.
	 */
	public void refreshTabs() {
		listFragment.reload();
		recordFragment.reload();
		ruleFragment.reload();
	}

	@Override
	public void hide() {
		GiftDetailView.getInstance((FragmentActivity) activity).hide();
		super.hide();
	}
	
	public void onClick(View v){
		if(v==logoView){
			activity.finish();
		}
	}
}
