package cn.egame.terminal.usersdk.account;

import android.view.View;

class LoadingNoDataListener
  implements View.OnClickListener
{
  final LoadingPage page;

  LoadingNoDataListener(LoadingPage paramLoadingPage)
  {
    this.page = paramLoadingPage;
  }

  public void onClick(View paramView)
  {
    this.page.retry();
  }
}
