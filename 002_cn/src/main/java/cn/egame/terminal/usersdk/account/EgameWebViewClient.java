/*
 * Drives the in-app browser screen from WebView callbacks. Link clicks either go to
 * BrowserView.openOtherSite or are loaded into the activity's own WebView. Each finished page
 * refreshes the bottom toolbar: the refresh button is reset, and back and forward are enabled with
 * the activity as click listener, or disabled with no listener, according to the WebView history.
 * On newer Android versions the title bar also takes the page title. Every view is reached through
 * static accessors on EgameBrowserActivity that take the held activity.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

public class EgameWebViewClient extends WebViewClient {
	final EgameBrowserActivity activity;

	public EgameWebViewClient(EgameBrowserActivity activity) {
		super();
		this.activity = activity;

	}

	/**
	 * Always returns true, so the WebView never loads the URL on its own. When openOtherSite
	 * declines, the URL is loaded explicitly, stored on the activity and the progress bar is
	 * shown.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (BrowserView.openOtherSite(view, url)) {
			return true;
		}
		EgameBrowserActivity.getWebView(activity).loadUrl(url);
		EgameBrowserActivity.setUrl(activity, url);
		EgameBrowserActivity.getProgressBar(activity).setVisibility(
				View.VISIBLE);
		return true;
	}

	public void onPageFinished(WebView view, String url) {

		EgameBrowserActivity
				.getRefreshView(activity)
				.setBackgroundResource(
						ResourceHelper
								.getDrawableId(
										"egame_ico_bottombar_refresh_normal",
										activity.activity));
		EgameBrowserActivity.getRefreshView(activity).setTag(
				"refresh");

		if (EgameBrowserActivity.getWebView(activity).canGoBack()) {
			EgameBrowserActivity.getGoBackView(activity).setOnClickListener(
					activity);
			EgameBrowserActivity
					.getGoBackView(activity)
					.setBackgroundResource(
							ResourceHelper
									.getDrawableId(
											"egame_browser_bottom_goback_selector",
											activity.activity));
		} else {
			// Removing the listener leaves the greyed-out back button inert while there is no
			// history to go back to.
			EgameBrowserActivity.getGoBackView(activity)
					.setOnClickListener(null);
			EgameBrowserActivity
					.getGoBackView(activity)
					.setBackgroundResource(
							ResourceHelper
									.getDrawableId(
											"egame_ico_bottombar_back_unpress",
											activity.activity));
		}
		if (EgameBrowserActivity.getWebView(activity).canGoForward()) {
			EgameBrowserActivity.getGoForwardView(activity)
					.setOnClickListener(activity);
			EgameBrowserActivity
					.getGoForwardView(activity)
					.setBackgroundResource(
							ResourceHelper
									.getDrawableId(
											"egame_browser_bottom_goforward_selector",
											activity.activity));
		} else {
			EgameBrowserActivity.getGoForwardView(activity).setOnClickListener(
					null);

			EgameBrowserActivity
					.getGoForwardView(activity)
					.setBackgroundResource(
							ResourceHelper
									.getDrawableId(
											"egame_ico_bottombar_next_unpress",
											activity.activity));
		}

		EgameBrowserActivity.getWebView(activity).requestFocus();
		// The title is only read above API 18; on older versions, or when the title is empty, the
		// title view keeps its current text.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			String titleString = EgameBrowserActivity.getWebView(activity)
					.getTitle();
			if (!TextUtils.isEmpty(titleString)) {
				EgameBrowserActivity.getTitleView(activity)
						.setText(titleString);
			}
		}

	}

}
