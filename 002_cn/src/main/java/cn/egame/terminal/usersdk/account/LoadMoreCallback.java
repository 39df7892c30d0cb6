/*
 * Closes the strategy list's load-more footer when the countdown finishes. Ticks are ignored.
 */
package cn.egame.terminal.usersdk.account;

class LoadMoreCallback
  implements CountdownListener
{
  final StrategyListListener listListener;

  LoadMoreCallback(StrategyListListener listListener)
  {
    this.listListener = listListener;
  }

  @Override
  public void onTick(int second)
  {
  }

  @Override
  public void onFinish()
  {
    this.listListener.page.listView.stopLoadMore();
  }
}
