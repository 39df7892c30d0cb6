/*
 * Hosts an in-app web page inside a shared panel with back, forward and refresh-or-stop controls.
 * onViewAttached binds the controls, then initWebView builds a new WebView in the container and
 * loads url. WebBrowserViewClient and WebBrowserViewChromeClient update the progress bar, the
 * refresh button's tag and icon, and the history buttons as pages load. Tapping the close logo
 * tears the WebView down, so initWebView must run again before the panel is reused.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import cn.egame.terminal.usersdk.logic.JsCallAndroid;

public class WebBrowserView extends BaseLoginView implements OnClickListener {

	ImageView refreshButton;
	ImageView backButton;
	ImageView forwardButton;

	WebView webView;
	/**
	 * Read only by initWebView: an empty value is replaced with a default page address, and later
	 * changes take effect only at the next initWebView.
	 */
	public String url = "";
	private LinearLayout webContainer;
	ProgressBar progressBar;
	private static WebBrowserView instance;

	/**
	 * Built on the first call and then returned for every later activity argument.
	 */
	public static WebBrowserView getInstance(Activity act) {
		if (instance == null) {
			instance = new WebBrowserView(act);
		}
		return instance;
	}

	protected WebBrowserView(Activity act) {
		super(act);
	}

	@Override
	public void onViewAttached(View rootView) {
		this.rootView = rootView;
		webContainer = (LinearLayout) findViewByName("ll_webview");
		backButton = (ImageView) findViewByName("goback");
		forwardButton = (ImageView) findViewByName("goforwrad");
		refreshButton = (ImageView) this.rootView.findViewById(ResourceHelper.getIdId("ivStopOrRefresh", activity));
		logoView = (ImageView) findViewByName("egame_activity_green_finish");
		progressBar = (ProgressBar) this.rootView.findViewById(ResourceHelper.getIdId("WebViewProgress", activity));
		refreshButton.setOnClickListener(this);
		// The tag records the button's mode, "refresh" or "stop"; onClick and both web clients
		// switch it.
		refreshButton.setTag("refresh");
		logoView.setOnClickListener(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initWebView() {

		// Each call adds another WebView to the container; the previous one is removed only by the
		// logo branch of onClick.
		webView = new WebView(activity);
		LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webContainer.addView(webView, rl);
		if (TextUtils.isEmpty(url)) {
			url = "https://act.portal.example/goldcenter/index";
		}
		// JavaScript and the jsCall bridge are enabled only when BrowserView.isOwnPage accepts the
		// starting url.
		webView.getSettings().setJavaScriptEnabled(BrowserView.isOwnPage(url));
		if (BrowserView.isOwnPage(url)) {
			JsCallAndroid jsCallAndroid = new JsCallAndroid(activity, webView);
			webView.addJavascriptInterface(jsCallAndroid, "jsCall");
		}
		webView.getSettings().setDomStorageEnabled(true);
		// The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, kept under the activity's cache
		// directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = activity.getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setWebViewClient(new WebBrowserViewClient(this));
		webView.setWebChromeClient(new WebBrowserViewChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == logoView.getId()) {
			getInstance(activity).hide();
			WebPage.getInstance(activity).hide();
			AccountView.getInstance(activity).show();
			AccountView.getInstance(activity).makeVisible();
			GameBottomView.getInstance(activity).makeVisible();
			// The WebView is removed and destroyed after the panels switch; webView stays null
			// until initWebView runs again.
			webContainer.removeView(webView);
			webView.destroy();
			webView = null;
		} else if (v == refreshButton) {
			// In refresh mode a tap reloads and switches to stop; in stop mode it halts loading,
			// hides the progress bar and switches back.
			if ("refresh" == refreshButton.getTag()) {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				refreshButton.setTag("stop");
			} else {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_break", activity));
				progressBar.setVisibility(View.GONE);
				webView.stopLoading();
				refreshButton.setTag("refresh");
			}
		} else if (v == backButton) {
			// Back and forward get this listener only from WebBrowserViewClient.onPageFinished
			// when history allows, and these checks guard again.
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (v == forwardButton) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		}
	}

	/**
	 * 关闭窗口.
	 */
	public void close() {
		hide();
		GameBottomView.getInstance(activity).showAccountView();
	}

}
