/*
 * Keeps navigation inside the strategy page's WebView. After each page finishes, it resets the
 * refresh button and enables the back and forward buttons only when the WebView has history in
 * that direction.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StrategyWebViewClient extends WebViewClient
{
  final StrategyPage page;

  StrategyWebViewClient(StrategyPage page)
  {
    this.page = page;
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Loading the url here and returning true keeps links in this WebView, with the progress bar
    // shown.
    this.page.progressBar.setVisibility(View.VISIBLE);
    this.page.webView.loadUrl(url);
    return true;
  }

  public void onPageFinished(WebView view, String url)
  {
    this.page.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_refresh_normal", StrategyPage.activity));
    this.page.refreshButton.setTag("refresh");
    if (this.page.webView.canGoBack())
    {
      this.page.backButton.setOnClickListener(this.page);
      this.page.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goback_selector", StrategyPage.activity));
    }
    else
    {
      // Without back history the listener is removed, so taps on the dimmed button do nothing.
      this.page.backButton.setOnClickListener(null);
      this.page.backButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_back_unpress", StrategyPage.activity));
    }
    if (this.page.webView.canGoForward())
    {
      this.page.forwardButton.setOnClickListener(this.page);
      this.page.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_bottom_goforward_selector", StrategyPage.activity));
    }
    else
    {
      // Likewise, the forward button ignores taps when there is no forward history.
      this.page.forwardButton.setOnClickListener(null);
      this.page.forwardButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_next_unpress", StrategyPage.activity));
    }
    // Focus returns to the WebView after the buttons are updated.
    this.page.webView.requestFocus();
  }
}
