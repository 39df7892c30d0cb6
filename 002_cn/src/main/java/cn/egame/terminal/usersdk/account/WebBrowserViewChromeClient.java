/*
 * Mirrors WebView load progress onto the activity's progress and the panel's controls.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebBrowserViewChromeClient extends WebChromeClient {

	final WebBrowserView owner;
	
	WebBrowserViewChromeClient(WebBrowserView owner) {
		this.owner = owner;
	}
	
	public void onProgressChanged(WebView view, int newProgress) {
		// Activity.setProgress expects 0 to 10000, so the 0 to 100 value is scaled; 45 becomes
		// 4500.
		WebBrowserView.activity.setProgress(newProgress * 100);
		// At 100 the bar hides and the button returns to refresh mode; below it, the button shows
		// the cancel icon in stop mode.
		if (newProgress >= 100) {
			owner.progressBar.setVisibility(View.GONE);
			owner.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", WebBrowserView.activity));
			owner.refreshButton.setTag("refresh");
		} else {
			owner.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_cancel_normal", WebBrowserView.activity));
			owner.refreshButton.setTag("stop");
		}
		owner.progressBar.setProgress(owner.webView.getProgress());
	}
}
