/*
 * Account home panel that shows avatar, nickname, gold and coupon counts, and routes taps to the
 * info, profile, inbox and web pages. show() asks the base class to load coins, coupons and user
 * info, and the results come back through the onCoinsLoaded, onCouponsLoaded and onUserInfoLoaded
 * overrides, which fill the views. Each open method hides the other pages and this panel, records
 * the new page in AppConfig.currentView, makes its target visible and reports a page event. The
 * activity is cast to FragmentActivity for GiftPage, so it must be one.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AccountView extends BaseLoginView implements OnClickListener {
	
	private static AccountView instance;
	/**
	 * Rebuilt whenever the shared static activity differs from the one given. AccountMessageView
	 * instead compares window managers.
	 */
	public static AccountView getInstance(Activity activity) {
		if (instance == null || BaseLoginView.activity != activity) {
			instance = new AccountView(activity);
		}
		return instance;
	}

	protected AccountView(Activity activity) {
		super(activity);
	}
	
	private ImageView avatarView;
	private ImageView levelView;
	private TextView nicknameView;
	private TextView accountView;
	private TextView goldView;
	private TextView couponView;
	
	private View infoLayout;
	private View userInfoLayout;
	private View messageLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout goldLayout;
	private ImageView infoPoint;

	@Override
	public void onViewAttached(View view) {
		this.rootView = view;
		
		avatarView = (ImageView) findViewByName("egame_account_titltpc");
		levelView = (ImageView) findViewByName("egame_account_leveliv");
		nicknameView = (TextView) findViewByName("egame_account_nickname");
		accountView = (TextView) findViewByName("eagme_account_tv");
		goldView = (TextView) findViewByName("egame_account_gold_num");
		couponView = (TextView) findViewByName("egame_account_coupon_num");
		
		messageLayout = findViewByName("egame_account_message_rl");
		infoLayout = findViewByName("egame_account_info_rl");
		userInfoLayout = findViewByName("egame_account_userinfo_rl");
		infoPoint = (ImageView) findViewByName("egame_account_info_point");
		
		logoView = (ImageView) findViewByName("egame_activity_finish");
		couponLayout = (RelativeLayout) findViewByName("egame_account_coupon_rl");
		goldLayout = (RelativeLayout) findViewByName("egame_account_gold_rl");
		
		// The level icon and the account number are hidden here, although onUserInfoLoaded still
		// sets the account text.
		levelView.setVisibility(View.GONE);
		accountView.setVisibility(View.GONE);
	}
	
	public void setClickListeners() {
		infoLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		logoView.setOnClickListener(this);
		
		goldLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
	}
	
	public void show() {
		AppConfig.currentView = "GameAccountView";
		// These three loads answer through the callbacks below. Listeners are attached at once, so
		// a tap on the info row before user info arrives can pass a null accountInfo.
		super.loadCoins();
		super.loadCoupons();
		super.loadUserInfo();
		
		setClickListeners();
	}
	
	@Override
	protected void onCoinsLoaded(int coins) {
		// A zero or negative count hides the number with INVISIBLE, which keeps its space in the
		// layout.
		if (coins > 0) {
			goldView.setText(coins+"");
			goldView.setVisibility(View.VISIBLE);
		} else {
			goldView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onCouponsLoaded(int coupons) {
		if (coupons > 0) {
			couponView.setText(coupons+"");
			couponView.setVisibility(View.VISIBLE);
		} else {
			couponView.setVisibility(View.INVISIBLE);
		}
	}
	
	private UserInfo accountInfo;
	@Override
	protected void onUserInfoLoaded(UserInfo item) {
		// Kept so that a later tap on the info row can pass it to AccountInfoView.
		accountInfo = item;
		imageLoader.displayImage(item.headUrl, avatarView, AccountHelper.userAvatarOptions);
		accountView.setText("账号:" + item.phone);
		// Only sex 1 gets the boy symbol; every other value, 0 included, gets the girl symbol.
		if (1 == item.sex) {
			Drawable dra = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_account_symbol_boy", activity));
			// setCompoundDrawables needs bounds to be set, and here they are the drawable's
			// minimum size.
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			nicknameView.setCompoundDrawables(null, null, dra, null);
		} else {
			Drawable dra = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_account_symbol_girl", activity));
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			nicknameView.setCompoundDrawables(null, null, dra, null);
		}
		
		nicknameView.setText(item.nickname + " ");
		
		// Hides loading and shows this panel only while it is still the current view, so a late
		// response does not bring it back after the user has moved on.
		if (AppConfig.currentView.equals("GameAccountView")) {
			LoadingPage.getInstance(activity).hide();
			
			super.makeVisible();
		}
		
		// The dot appears when no phone number is on file, whether null or empty.
		if (TextUtils.isEmpty(item.phone)) {
			infoPoint.setVisibility(View.VISIBLE);
		} else {
			infoPoint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShown() {
		// Showing this panel clears the inbox's cached messages and page views.
		AccountMessageView.getInstance(activity).onShown();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == infoLayout.getId()) {
			openInfo(accountInfo);
		} else if (id == userInfoLayout.getId()) {
			openDetails();
		} else if (id == messageLayout.getId()) {
			openMessages();
		} else if (id == avatarView.getId()) {
			
		} else if (id == goldLayout.getId()) {
			openGoldBrowser();
		} else if (id == couponLayout.getId()) {
			openCouponBrowser();
		} else if (id == logoView.getId()) {
			activity.finish();
		}
	}
	
	@Override
	public void hide() {
		// Hides each sub-page that can sit on top of this panel before hiding the panel itself.
		AccountMessageView.getInstance(activity).hide();
		ProfilePage.getInstance(activity).hide();
		AccountInfoView.getInstance(activity).hide();
		WebPage.getInstance(activity).hide();
		WebBrowserView.getInstance(activity).hide();
		super.hide();
	}
	
	private void openGoldBrowser() {
		// Gold opens WebBrowserView. The coupon method below is the same except that it opens
		// WebPage. The target's initWebView runs only after everything else is hidden.
		GameBottomView.getInstance(activity).hide();
		
		hide();
		StrategyPage.getInstance(activity).hide();
		GiftPage.getInstance((FragmentActivity) activity).hide();
		BrowserView.getInstance(activity).hide();
		AppConfig.currentView = "GameAccountBrowser";
		AccountInfoView.getInstance(activity).hide();
		HelpPage.getInstance(activity).hide();

		WebBrowserView.getInstance(activity).initWebView();
		WebBrowserView.getInstance(activity).makeVisible();
		
		AccountPageEvents.reportAccountGoldPage(activity);
	}
	
	private void openCouponBrowser() {
		GameBottomView.getInstance(activity).hide();
		
		hide();
		StrategyPage.getInstance(activity).hide();
		GiftPage.getInstance((FragmentActivity) activity).hide();
		BrowserView.getInstance(activity).hide();
		AppConfig.currentView = "GameAccountBrowser";
		AccountInfoView.getInstance(activity).hide();
		HelpPage.getInstance(activity).hide();

		WebPage.getInstance(activity).initWebView();
		WebPage.getInstance(activity).makeVisible();
		
		AccountPageEvents.reportAccountCouponPage(activity);
	}
	
	private void openInfo(UserInfo item) {
		GameBottomView.getInstance(activity).hide();
		
		hide();
		StrategyPage.getInstance(activity).hide();
		GiftPage.getInstance((FragmentActivity) activity).hide();
		BrowserView.getInstance(activity).hide();
		AppConfig.currentView = "GameAccountInfoView";
		// Loads the stored user info into the info view before making it visible.
		AccountInfoView.getInstance(activity).showAccountInfo(item);
		AccountInfoView.getInstance(activity).makeVisible();
		
		AccountPageEvents.reportAccountInfoBindPage(activity);
	}
	
	public void openDetails() {
		GameBottomView.getInstance(activity).hide();
		
		hide();
		StrategyPage.getInstance(activity).hide();
		GiftPage.getInstance((FragmentActivity) activity).hide();
		BrowserView.getInstance(activity).hide();
		GameBottomView.getInstance(activity).hide();
		AppConfig.currentView = "GameAccountDetialsView";
		Logger.logDebug("点击", "174");
		ProfilePage.getInstance(activity).onShow();
		ProfilePage.getInstance(activity).makeVisible();
		
		AccountPageEvents.reportAccountInfoEditPage(activity);
	}
	
	public void openMessages() {
		// currentView is set first, so both MessageLoader and this panel's user-info callback see
		// the inbox as current.
		AppConfig.currentView = "GameAccountMessageView";
		
		// The loading page stays up until MessageLoader either shows the list or calls the loading
		// page's showMain.
		LoadingPage.getInstance(activity).makeVisible();
		LoadingPage.getInstance(activity).showLoading();
		
		StrategyPage.getInstance(activity).hide();
		GiftPage.getInstance((FragmentActivity) activity).hide();
		BrowserView.getInstance(activity).hide();
		GameBottomView.getInstance(activity).hide();
		
		// The inbox load starts before this panel is hidden.
		AccountMessageView.getInstance(activity).show();
		
		hide();
		
		AccountPageEvents.reportAccountInboxPage(activity);
	}
}
