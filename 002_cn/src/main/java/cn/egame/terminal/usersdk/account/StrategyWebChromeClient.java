/*
 * Mirrors page-load progress into the activity's window progress, the page's progress bar and the
 * refresh/stop button.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class StrategyWebChromeClient extends WebChromeClient
{
  final StrategyPage page;

  StrategyWebChromeClient(StrategyPage page)
  {
    this.page = page;
  }

  public void onProgressChanged(WebView view, int newProgress)
  {
    // Activity progress runs from 0 to 10000, so 45 percent becomes 4500.
    StrategyPage.activity.setProgress(newProgress * 100);
    // When loading completes, the bar is hidden and refresh is shown. Otherwise the button shows
    // cancel, and the next tap stops loading.
    if (newProgress >= 100)
    {
      this.page.progressBar.setVisibility(View.GONE);
      this.page.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", StrategyPage.activity));
      this.page.refreshButton.setTag("refresh");
    }
    else
    {
      this.page.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_cancel_normal", StrategyPage.activity));
      this.page.refreshButton.setTag("stop");
    }
    // The bar's maximum is 100, matching the WebView progress range.
    this.page.progressBar.setProgress(this.page.webView.getProgress());
  }
}
