package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 游客登录提示面板
 */
public class GuestLoginTipView extends BaseLoginView {
	private static GuestLoginTipView instance;

	private GuestLoginTipView(Activity activity) {
		super(activity);
		viewName = "GuestLoginTipView";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_guest_tip_layout", activity), null));
	}

	public static GuestLoginTipView getInstance(Activity activity) {
		if (instance == null || GuestLoginTipView.activity != activity) {
			instance = new GuestLoginTipView(activity);
		}
		return instance;
	}

	public void show(CustomDialog dialog, String userDesc) {
		ViewManager.getInstance().handleStackEvent(this);
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
	}
}
