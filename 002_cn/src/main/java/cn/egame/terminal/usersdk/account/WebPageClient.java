/*
 * Web client for WebPage. It sends each link either to BrowserView or back into the same WebView.
 * After each page finishes, it resets the stop/refresh button and enables or disables the back and
 * forward buttons from the view's history.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient{
	final WebPage owner;
	WebPageClient(WebPage owner){
		this.owner=owner;
	}
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If BrowserView.openOtherSite takes the link, it is consumed and nothing loads here.
        if (BrowserView.openOtherSite(view, url)) {
            return true;
        }

        owner.progressBar.setVisibility(View.VISIBLE);

        view.loadUrl(url);

        // Returns true because the load was already started above, so the WebView does not load
        // the URL itself as well.
        return true;
	}
	@Override
    public void onPageFinished(WebView view, String url) {

        owner.stopRefreshView.setBackgroundResource(ResourceHelper
                .getDrawableId("egame_ico_bottombar_refresh_normal", WebPage.activity));
        // The "refresh" tag matches WebPage.onClick, so the next tap on the button reloads the
        // page.
        owner.stopRefreshView.setTag("refresh");
        
        //是否有向后移动的前进页        
        if(owner.webView.canGoBack()){
        	// The owner page is the listener; a null listener leaves the button ignoring taps
        	// until the history allows going back.
        	owner.goBackView.setOnClickListener(owner);
        	owner.goBackView.setBackgroundResource(ResourceHelper
                    .getDrawableId("egame_browser_bottom_goback_selector", WebPage.activity));
        }else{
        	owner.goBackView.setOnClickListener(null);
        	owner.goBackView.setBackgroundResource(ResourceHelper
                    .getDrawableId("egame_ico_bottombar_back_unpress", WebPage.activity));
        }
     
        
      //是否有向前移动的前进页     
        if(owner.webView.canGoForward()){
        	// Forward follows the same rule, with its own enabled and disabled icons.
        	owner.goForwardView.setOnClickListener(owner);
        	owner.goForwardView.setBackgroundResource(ResourceHelper
                    .getDrawableId("egame_browser_bottom_goforward_selector", WebPage.activity));
            
        }else{
        	owner.goForwardView.setOnClickListener(null);
        	owner.goForwardView.setBackgroundResource(ResourceHelper
                    .getDrawableId("egame_ico_bottombar_next_unpress", WebPage.activity));

        }
        
        // 求页面的焦点
        owner.webView.requestFocus();
    }   
}
