/*
 * Retries loading on the LoadingPage when its no-data image is tapped.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

class LoadingNoDataListener
  implements View.OnClickListener
{
  final LoadingPage page;

  LoadingNoDataListener(LoadingPage page)
  {
    this.page = page;
  }

  public void onClick(View v)
  {
    this.page.retry();
  }
}
