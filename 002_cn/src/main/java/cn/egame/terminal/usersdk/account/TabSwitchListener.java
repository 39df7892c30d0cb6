/*
 * Reports which gift tab was opened and stores the position in GiftPage.currentTab.
 */
package cn.egame.terminal.usersdk.account;

class TabSwitchListener
  implements OnPageChangeListener
{
  final GiftPage page;

  TabSwitchListener(GiftPage page)
  {
    this.page = page;
  }

  @Override
  public void onPageSelected(int position)
  {
    // Positions 0 to 2 each send their own report. Other positions only update currentTab.
    switch (position)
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
    GiftPage.currentTab = position;
  }
}
