/*
 * Retries loading on the LoadingPage when its error image is tapped.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class LoadingRetryListener
  implements View.OnClickListener
{
  final LoadingPage page;

  LoadingRetryListener(LoadingPage page)
  {
    this.page = page;
  }

  public void onClick(View v)
  {
    this.page.retry();
  }
}
