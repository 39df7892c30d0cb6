/*
 * Load-more handler for the strategy list. Pull refresh does nothing.
 */
package cn.egame.terminal.usersdk.account;

class StrategyListListener
  implements ListListener
{
  final StrategyPage page;

  StrategyListListener(StrategyPage page)
  {
    this.page = page;
  }

  @Override
  public void onRefresh()
  {
  }

  @Override
  public void onLoadMore()
  {
    // Once all items are loaded, no request is sent, and a countdown of 2 ends with
    // LoadMoreCallback closing the footer.
    if (this.page.allLoaded)
    {
      this.page.countdownTimer.start(new LoadMoreCallback(this), 2);
      return;
    }
    // Advances one page before requesting, so pageNum 0 becomes 1.
    this.page.requestUrl = this.page.requestUrl.replace("pageNum=" + this.page.pageNum, "pageNum=" + (1 + this.page.pageNum));
    this.page.pageNum = 1 + this.page.pageNum;
    this.page.requestStrategies();
  }
}
