/*
 * Hosts a WebView in the ll_webview container, with a small toolbar. initWebView creates the view,
 * enables JavaScript, exposes a JsCallAndroid object as jsCall, attaches WebPageClient and
 * WebPageChromeClient, and loads a fixed page. onViewAttached binds the toolbar, and the
 * stop/refresh button toggles on its tag. The finish logo tears the page down and returns to the
 * account view. WebPageClient attaches the back and forward listeners after each page load.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import cn.egame.terminal.usersdk.logic.JsCallAndroid;

public class WebPage extends BaseLoginView implements OnClickListener {

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	public void initWebView() {
		// Needs webContainer, which onViewAttached sets, so it must run after the view is
		// attached.
		webView = new WebView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webContainer.addView(webView,params);
		webView.getSettings().setJavaScriptEnabled(true);	
		JsCallAndroid jsCallAndroid=new JsCallAndroid(activity,webView);
		webView.addJavascriptInterface(jsCallAndroid,"jsCall");
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebPageChromeClient(this));
		webView.loadUrl("https://u.play.cn/mc/v1/client?mod=coupon");
	}
	protected WebPage(Activity activity) {
		super(activity);
	}

	/**
	 * Same caching rule as ProfilePage.getInstance: a new page is built only for a different
	 * window manager.
	 */
	public static WebPage getInstance(Activity activity) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
		if (instance == null || instance.windowManager != activity.getWindowManager()) {			
			instance = new WebPage(activity);
		}
		return instance;
	}

	public void close() {
		hide();
		GameBottomView.getInstance(activity).showAccountView();
	}

	private static WebPage instance;

	WebView webView;
	private LinearLayout webContainer;

	ImageView goBackView;
	ImageView goForwardView;
	ImageView stopRefreshView;
	ProgressBar progressBar;

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		webContainer = (LinearLayout) findViewByName("ll_webview");
		goBackView = (ImageView) findViewByName("goback");
		goForwardView = (ImageView) findViewByName("goforwrad");
		stopRefreshView = (ImageView) rootView.findViewById(ResourceHelper
				.getIdId("ivStopOrRefresh", activity));
		logoView = (ImageView) findViewByName("egame_activity_green_finish");
		progressBar = (ProgressBar) rootView.findViewById(ResourceHelper
				.getIdId("WebViewProgress", activity));
		stopRefreshView.setOnClickListener(this);
		// The tag holds the button's state: with "refresh" the next tap reloads, with "stop" it
		// stops loading.
		stopRefreshView.setTag("refresh");
		logoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == logoView.getId()) {
			WebBrowserView.getInstance(activity).hide();	
			WebPage.getInstance(activity).hide();
			AccountView.getInstance(activity).show();
			AccountView.getInstance(activity).makeVisible();
			GameBottomView.getInstance(activity).makeVisible();
			// The WebView is removed, destroyed and nulled, so initWebView must create a new one
			// before the toolbar is used again.
			webContainer.removeView(webView);
			webView.destroy();
			webView=null;
		}else if (v == stopRefreshView) {
			// This compares references, and it matches because both tags are set from the same
			// string literal, which Java interns.
			if ("refresh" == stopRefreshView.getTag()) {
				stopRefreshView.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				stopRefreshView.setTag("stop");
			} else {
				stopRefreshView.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_browser_icon_break", activity));
				progressBar.setVisibility(View.GONE);
				webView.stopLoading();
				stopRefreshView.setTag("refresh");
			}
		} else if (v == goBackView) {
			// Back and forward act only when the history allows, and WebPageClient attaches these
			// listeners only in that case.
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (v == goForwardView) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		}

	}
}
