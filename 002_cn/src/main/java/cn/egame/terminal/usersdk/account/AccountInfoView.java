/*
 * Shows the signed-in user's account details panel and routes taps on its rows to other panels.
 * onViewAttached must run before showAccountInfo or setPhoneNumber, because it looks up every
 * widget by resource name and wires the back button and username row. showAccountInfo fills the
 * rows from a UserInfo, and makes the phone row clickable only when no phone is set.
 * setPhoneNumber later fills that row in and disables it.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AccountInfoView extends BaseLoginView implements OnClickListener {

	/**
	 * Single shared panel; getInstance decides when it is rebuilt.
	 */
	private static AccountInfoView instance;

	/**
	 * Last profile passed to showAccountInfo; it is read only within that call.
	 */
	private UserInfo accountInfo;

	private TextView backAccountButton;
	private RelativeLayout usernameRow;
	private RelativeLayout phoneRow;
	private RelativeLayout emailRow;
	private RelativeLayout wechatRow;

	private TextView usernameText;
	private TextView phoneText;
	private ImageView phoneArrow;

	private TextView emailText;
	private TextView wechatText;

	public static AccountInfoView getInstance(Activity act) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
		if (instance == null || instance.windowManager != act.getWindowManager()) {
			instance = new AccountInfoView(act);
		}
		return instance;
	}

	protected AccountInfoView(Activity act) {
		super(act);
	}

	@Override
	public void onViewAttached(View rootView) {
		this.rootView = rootView;
		bindViews();
		bindListeners();
	}

	/**
	 * Every lookup assumes the named view exists in rootView with the cast type; a layout with a
	 * different widget type fails here with a ClassCastException.
	 */
	private void bindViews() {
		backAccountButton = (TextView) this.findViewByName("egame_activity_backaccount");
		usernameRow = (RelativeLayout) this.findViewByName("egame_account_info_username_rl");
		phoneRow = (RelativeLayout) this.findViewByName("egame_account_info_phone_rl");
		usernameText = (TextView) this.findViewByName("egame_account_info_username");
		phoneText = (TextView) this.findViewByName("egame_account_info_phone");
		phoneArrow = (ImageView) this.findViewByName("iv_arrow_phone");
		emailText = (TextView) this.findViewByName("egame_account_info_email");

		wechatText = (TextView) this.findViewByName("egame_account_info_wechat");
		emailRow = (RelativeLayout) this.findViewByName("egame_account_info_email_rl");
		wechatRow = (RelativeLayout) this.findViewByName("egame_account_info_wechat_rl");
	}

	/**
	 * Only the back button and username row get a listener here. The phone row is wired in
	 * showAccountInfo when no number is set, and the email and wechat rows never get one.
	 */
	private void bindListeners() {
		backAccountButton.setOnClickListener(this);
		usernameRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == backAccountButton) {
			close();
		} else if (view == usernameRow) {
			// Each row tap is reported first, then showAppPanel is called with a fixed panel
			// number and a null argument.
			EventReporter.reportEvent(activity, ClickEvents.clickAccountInfoBindName);
			ViewManager.getInstance().showAppPanel(activity, 1, null);
		} else if (view == phoneRow) {
			EventReporter.reportEvent(activity, ClickEvents.clickAccountInfoBindPhone);
			ViewManager.getInstance().showAppPanel(activity, 6, null);
		}
	}

	/**
	 * profile must not be null, since its fields are read right away; an empty name or email hides
	 * that row instead of showing a blank value.
	 */
	public void showAccountInfo(UserInfo profile) {
		AppConfig.currentView = "GameAccountInfoView";
		accountInfo = profile;
		if (TextUtils.isEmpty(accountInfo.name)) {
			usernameRow.setVisibility(View.GONE);
		} else {
			usernameText.setText(profile.name);
		}
		if (TextUtils.isEmpty(accountInfo.email)) {
			emailRow.setVisibility(View.GONE);
		} else {
			emailText.setText(profile.email);
		}
		if (!TextUtils.isEmpty(accountInfo.phone)) {
			phoneText.setText(profile.phone);
			phoneArrow.setVisibility(View.GONE);
		} else {
			// With no phone, a "not set" label and an arrow are shown, and the row becomes
			// clickable so the user can bind one.
			phoneText.setText("未设置");
			phoneArrow.setVisibility(View.VISIBLE);
			phoneRow.setOnClickListener(this);
		}
	}

	/**
	 * Close the account info view.
	 */
	public void close() {
		// The panel hides first so the account view in the bottom bar takes its place.
		hide();
		GameBottomView.getInstance(activity).showAccountView();
	}

	/**
	 * 设置手机号.
	 */
	public void setPhoneNumber(String phoneNumber) {
		// Once a phone is bound, the arrow is hidden and the row disabled, so the bind panel
		// cannot be reopened from it.
		this.phoneText.setText(phoneNumber);
		phoneArrow.setVisibility(View.GONE);
		phoneRow.setEnabled(false);
	}

}
