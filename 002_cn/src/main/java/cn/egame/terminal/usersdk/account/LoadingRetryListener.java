package cn.egame.terminal.usersdk.account;

import android.view.View;

class LoadingRetryListener
  implements View.OnClickListener
{
  final LoadingPage page;

  LoadingRetryListener(LoadingPage paramLoadingPage)
  {
    this.page = paramLoadingPage;
  }

  public void onClick(View paramView)
  {
    this.page.retry();
  }
}
