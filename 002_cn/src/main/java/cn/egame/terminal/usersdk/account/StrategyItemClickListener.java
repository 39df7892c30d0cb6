package cn.egame.terminal.usersdk.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

class StrategyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final StrategyPage page;

  StrategyItemClickListener(StrategyPage paramStrategyPage)
  {
    this.page = paramStrategyPage;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    NewsItem localNewsItem = this.page.adapter.getItemAt(paramInt);
    Intent localIntent = new Intent(StrategyPage.activity, EgameBrowserActivity.class);
    localIntent.putExtra("url", localNewsItem.url);
    StrategyPage.activity.startActivityForResult(localIntent, 1);
  }
}
