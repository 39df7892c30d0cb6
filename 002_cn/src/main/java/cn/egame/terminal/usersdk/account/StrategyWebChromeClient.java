package cn.egame.terminal.usersdk.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class StrategyWebChromeClient extends WebChromeClient
{
  final StrategyPage page;

  StrategyWebChromeClient(StrategyPage paramStrategyPage)
  {
    this.page = paramStrategyPage;
  }

  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    StrategyPage.activity.setProgress(paramInt * 100);
    if (paramInt >= 100)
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
    this.page.progressBar.setProgress(this.page.webView.getProgress());
  }
}
