/*
 * Shared base for the login panels. It holds the inflated root view, shows and hides it by
 * visibility, and finds child views by resource name through ResourceHelper. The Activity is a
 * static field that every constructor overwrites, so all panels use the most recently constructed
 * one, and several subclasses' getInstance compare against it to decide when to rebuild. The
 * network helpers fetch coin count, coupon count or user info with the common parameters and a 10
 * s timeout. They pass the parsed value to hooks that do nothing here and ignore errors.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录对话框面板与浮标页面的公共基类
 */
public abstract class BaseLoginView {

	/** 所有面板共用的当前Activity */
	protected static Activity activity;

	protected View rootView;
	protected View contentView;
	protected ImageView logoView;
	protected ImageView closeButton;
	protected TextView titleView;
	protected WindowManager windowManager;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected CountdownTimer countdownTimer = new CountdownTimer();
	/** 是否整屏面板(不清空面板栈) */
	public boolean fullscreen = false;
	public String viewName = "";

	protected BaseLoginView(Activity activity) {
		BaseLoginView.activity = activity;
		// Kept per instance, so AccountManageView can tell whether it belongs to the current
		// Activity even after another panel has replaced the shared one.
		windowManager = activity.getWindowManager();
	}

	public void onViewAttached(View view) {
		rootView = view;
	}

	protected View findViewByName(String name) {
		// Needs rootView to be set first, so onViewAttached has to run before any lookup.
		return rootView.findViewById(ResourceHelper.getIdId(name, activity));
	}

	public void show() {
		makeVisible();
	}

	public void makeVisible() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	/** 离开页面时清空页面数据 */
	public void onShown() {
	}

	public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		// A null rootView counts as not showing, just as hide and makeVisible do nothing without
		// one.
		return rootView != null && rootView.getVisibility() == View.VISIBLE;
	}

	public void reset() {
	}

	public void showLoading() {
	}

	public void showMain() {
	}

	protected int dpToPx(float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	protected void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
	}

	protected List<BasicNameValuePair> addCommonParams(Context context, List<BasicNameValuePair> pairs) {
		// Appends to the given list in place, in the map's iteration order, and returns that same
		// list.
		for (Map.Entry<String, String> param : AppConfig.getCommonParams(activity).entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return pairs;
	}

	/** 金币数 */
	protected void loadCoins() {
		loadCount("/api/v2/egame/user/gold.json", true);
	}

	/** 优惠券数 */
	protected void loadCoupons() {
		loadCount("/api/v2/egame/user/coupon.json", false);
	}

	private void loadCount(String api, final boolean coins) {
		HttpRequest request = new RequestBuilder().setTimeout(10000).addParam(AppConfig.getCommonParams(activity)).build();
		NetworkClient.getInstance().request(ApiUrls.getUrl(api), request, new ResponseCallback<Integer>() {
			@Override
			public Integer parse(JSONObject json) {
				return json.optJSONObject("ext").optInt("count");
			}

			@Override
			public void onSuccess(Integer count) {
				if (coins) {
					onCoinsLoaded(count);
				} else {
					onCouponsLoaded(count);
				}
			}

			@Override
			public void onError(RequestError error) {
			}
		});
	}

	protected void onCoinsLoaded(int coins) {
	}

	protected void onCouponsLoaded(int coupons) {
	}

	/** 用户信息 */
	protected void loadUserInfo() {
		HttpRequest request = new RequestBuilder().setTimeout(10000).addParam(AppConfig.getCommonParams(activity)).build();
		NetworkClient.getInstance().request(ApiUrls.getUserInfoUrl(), request, new ResponseCallback<UserInfo>() {
			@Override
			public UserInfo parse(JSONObject json) throws Exception {
				// Only the first object of the ext array becomes the UserInfo.
				return new UserInfo(json.getJSONArray("ext").getJSONObject(0));
			}

			@Override
			public void onSuccess(UserInfo info) {
				onUserInfoLoaded(info);
			}

			@Override
			public void onError(RequestError error) {
			}
		});
	}

	protected void onUserInfoLoaded(UserInfo info) {
	}
}
