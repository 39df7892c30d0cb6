/*
 * WebViewClient for BrowserView that keeps navigation inside the view only for own pages and
 * refreshes the toolbar after each page load.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserViewClient extends WebViewClient {
	private final BrowserView browserView;
	
	BrowserViewClient(BrowserView browserView) {
		this.browserView = browserView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Both branches return true, so the WebView never loads the link by itself. Other sites go
		// to the system browser, and own pages load through BrowserView's webView with the
		// progress bar shown.
		if (BrowserView.openOtherSite(view, url)) {
			return true;
		}
		this.browserView.webView.loadUrl(url);
		browserView.progressBar.setVisibility(View.VISIBLE);
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		// Puts the refresh/stop button back into its refresh state after a load.
		this.browserView.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_refresh_normal", BrowserView.activity));
		this.browserView.refreshButton.setTag("refresh");
		// Back and forward are enabled by attaching the listener and a pressable drawable, and
		// disabled by removing the listener and showing the unpressed icon.
		if (this.browserView.webView.canGoBack()) {
			this.browserView.backButton.setOnClickListener(this.browserView);
			this.browserView.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goback_selector", BrowserView.activity));
		} else {
			this.browserView.backButton.setOnClickListener(null);
			this.browserView.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_back_unpress", BrowserView.activity));
		}
		if (this.browserView.webView.canGoForward()) {
			this.browserView.forwardButton.setOnClickListener(this.browserView);
			this.browserView.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goforward_selector", BrowserView.activity));
		} else {
			this.browserView.forwardButton.setOnClickListener(null);
			this.browserView.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_next_unpress", BrowserView.activity));
		}
		this.browserView.webView.requestFocus();

		// Only on API levels above 18 is the title bar set from the page title, and only when that
		// title is not empty.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			String title = this.browserView.webView.getTitle();
			if (!TextUtils.isEmpty(title)) {
				this.browserView.titleView.setText(title);
			}
		}
	}
}
