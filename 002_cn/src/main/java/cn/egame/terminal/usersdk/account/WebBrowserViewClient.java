/*
 * Keeps link navigation inside the panel's WebView and refreshes the bottom bar each time a page
 * finishes.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebBrowserViewClient extends WebViewClient {

	final WebBrowserView owner;
	
	WebBrowserViewClient(WebBrowserView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (BrowserView.openOtherSite(view, url)) {
			return true;
		}
		owner.progressBar.setVisibility(View.VISIBLE);
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_refresh_normal", WebBrowserView.activity));
		owner.refreshButton.setTag("refresh");
		if (owner.webView.canGoBack()) {
			owner.backButton.setOnClickListener(owner);
			owner.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goback_selector", WebBrowserView.activity));
		} else {
			owner.backButton.setOnClickListener(null);
			owner.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_back_unpress", WebBrowserView.activity));
		}
		if (owner.webView.canGoForward()) {
			owner.forwardButton.setOnClickListener(owner);
			owner.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goforward_selector", WebBrowserView.activity));
		} else {
			owner.forwardButton.setOnClickListener(null);
			owner.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_next_unpress", WebBrowserView.activity));
		}
		owner.webView.requestFocus();
	}
}
