package cn.egame.terminal.usersdk.account;

class LoadMoreCallback
  implements CountdownListener
{
  final StrategyListListener listListener;

  LoadMoreCallback(StrategyListListener paramStrategyListListener)
  {
    this.listListener = paramStrategyListListener;
  }

  @Override
  public void onTick(int paramInt)
  {
  }

  @Override
  public void onFinish()
  {
    this.listListener.page.listView.stopLoadMore();
  }
}
