/*
 * Keeps link navigation inside the message view: each requested URL is loaded into
 * messageView.webView, and returning true stops the system from handling it.
 */
package cn.egame.terminal.usersdk.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageWebViewClient extends WebViewClient {
	private final AccountMessageView messageView;
	
	MessageWebViewClient(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		this.messageView.webView.loadUrl(url);
		return true;
	}
}
