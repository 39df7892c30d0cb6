/*
 * Shows the guest warning in a dialog and, when enter is pressed, logs in with the guest token
 * given to show. On success it reports the fast-login event, marks the account as guest and
 * finishes login through AccountHelper. On failure it dismisses the progress dialog and reports
 * TOKEN_FAILED.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import egame.terminal.usersdk.ErrorCode;

/**
 * 游客登录提示面板: 提示游客身份, 进入游戏时用游客令牌登录
 */
public class GuestLoginTipView extends BaseLoginView implements View.OnClickListener {
	private static GuestLoginTipView instance;
	private String token;

	private GuestLoginTipView(Activity activity) {
		super(activity);
		viewName = "GuestLoginTipView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_guest_tip_layout", activity), null));
		((TextView) findViewByName("egame_guest_tip")).setText(ResourceHelper.getStringId("egame_guest_login_warning", activity));
		findViewByName("egame_guest_enter").setOnClickListener(this);
	}

	public static GuestLoginTipView getInstance(Activity activity) {
		// Rebuilt when the shared Activity differs, so the views are inflated for the Activity
		// passed.
		if (instance == null || GuestLoginTipView.activity != activity) {
			instance = new GuestLoginTipView(activity);
		}
		return instance;
	}

	/**
	 * @param token 游客的访问令牌
	 */
	public void show(CustomDialog dialog, String token) {
		// onClick uses whatever token the last show stored, so show must come before the button is
		// pressed.
		this.token = token;
		ViewManager.getInstance().handleStackEvent(this);
		// Taken out of any earlier dialog first, since a view can have only one parent.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		EventReporter.reportShowView(activity, PageNames.pageGuestFastlogin);
	}

	@Override
	public void onClick(View v) {
		ViewManager.getInstance().showProgress(activity, 10001, "", "登录中...");
		new LoginClient(activity, String.valueOf(AppConfig.clientId), "", "10070101", token).login(new LoginListener() {
			@Override
			public void onSuccess(String code) {
				EventReporter.reportFastLogin(activity, FastLoginTypes.guestFastlogin);
				AccountHelper.setGuest(activity, true);
				AccountHelper.onLoginSuccess(activity, code, true, true, null);
			}

			@Override
			public void onError(int code, String message) {
				ViewManager.getInstance().dismissProgressDialog();
				ViewManager.handleError(ErrorCode.TOKEN_FAILED);
			}
		});
	}
}
