package cn.egame.terminal.usersdk.account;

class StrategyListListener
  implements ListListener
{
  final StrategyPage page;

  StrategyListListener(StrategyPage paramStrategyPage)
  {
    this.page = paramStrategyPage;
  }

  @Override
  public void onRefresh()
  {
  }

  @Override
  public void onLoadMore()
  {
    if (this.page.allLoaded)
    {
      this.page.countdownTimer.start(new LoadMoreCallback(this), 2);
      return;
    }
    StrategyPage localStrategyPage1 = this.page;
    StrategyPage localStrategyPage2 = this.page;
    localStrategyPage1.requestUrl = localStrategyPage2.requestUrl.replace("pageNum=" + this.page.pageNum, "pageNum=" + (1 + this.page.pageNum));
    StrategyPage localStrategyPage3 = this.page;
    int i = 1 + this.page.pageNum;
    localStrategyPage3.pageNum = i;
    this.page.requestStrategies();
  }
}
