package cn.egame.terminal.usersdk.account;

class TabSwitchListener
  implements OnPageChangeListener
{
  final GiftPage page;

  TabSwitchListener(GiftPage paramGiftPage)
  {
    this.page = paramGiftPage;
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      GiftEvents.reportGiftOutgivingPage(GiftPage.activity);
      break;
    case 1:
      GiftEvents.reportGiftGotPage(GiftPage.activity);
      break;
    case 2:
      GiftEvents.reportGiftExploredPage(GiftPage.activity);
      break;
    default:
      break;
    }
    GiftPage.currentTab = paramInt;
  }
}
