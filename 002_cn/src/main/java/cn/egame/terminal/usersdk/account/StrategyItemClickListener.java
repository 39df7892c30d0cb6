/*
 * Opens the tapped strategy item's url in EgameBrowserActivity, started from the page's shared
 * activity for a result with request code 1.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

class StrategyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final StrategyPage page;

  StrategyItemClickListener(StrategyPage page)
  {
    this.page = page;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The click position is used directly as the adapter index.
    NewsItem item = this.page.adapter.getItemAt(position);
    Intent intent = new Intent(StrategyPage.activity, EgameBrowserActivity.class);
    intent.putExtra("url", item.url);
    StrategyPage.activity.startActivityForResult(intent, 1);
  }
}
