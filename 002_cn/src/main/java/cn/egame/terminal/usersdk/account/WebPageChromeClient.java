/*
 * Mirrors a WebView's load progress into the owning page: updates the activity's progress, hides
 * the progress bar when loading completes, and switches the stop/refresh button's icon and tag.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPageChromeClient extends WebChromeClient{
	final WebPage owner;
	WebPageChromeClient(WebPage owner){
		this.owner=owner;
	}
	/**
	 * Activity.setProgress uses a 0 to 10000 scale, so a newProgress of 45 becomes 4500.
	 */
	public void onProgressChanged(WebView view, int newProgress) {

                // 设置进度条
				WebPage.activity.setProgress(newProgress * 100);
				// At 100 the button becomes refresh; the tag records which action it now stands
				// for.
				if(newProgress>=100){
					owner.progressBar.setVisibility(View.GONE);
					owner.stopRefreshView.setBackgroundResource(ResourceHelper
			                .getDrawableId("ico_bottombar_refresh_normal", WebPage.activity));
			        owner.stopRefreshView.setTag("refresh");
				}else{
					owner.stopRefreshView.setBackgroundResource(ResourceHelper
			                .getDrawableId("egame_ico_bottombar_cancel_normal", WebPage.activity));
			        owner.stopRefreshView.setTag("stop");
				}
				
				// The bar takes its value from the WebView itself rather than from newProgress.
				owner.progressBar.setProgress(owner.webView.getProgress());
	}
	
	
}
