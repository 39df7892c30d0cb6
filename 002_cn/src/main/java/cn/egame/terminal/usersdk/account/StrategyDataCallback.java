/*
 * Handles the strategy list response. parse returns the JSON unchanged and onSuccess passes it to
 * handleData, which appends new items, updates the paging state and shows either the list or the
 * no-data state.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class StrategyDataCallback
  implements ResponseCallback
{
  final StrategyPage page;

  StrategyDataCallback(StrategyPage page)
  {
    this.page = page;
  }

  public JSONObject parseResult(JSONObject jsonobject) {
	  return jsonobject;
  }

  @Override
  public void onError(RequestError error)
  {
    // On error the list is hidden and showMain shows the no-data page if nothing has been loaded.
    this.page.listView.setVisibility(View.GONE);
    this.page.showMain();
  }

  public void handleData(JSONObject json)
  {
    try
    {
      String totalCount = json.optString("totalCount");
      // The total is taken only from the first page. A missing totalCount gives an empty string,
      // so parseInt throws and the catch below shows no data.
      if (this.page.pageNum == 0) {
        this.page.totalCount = Integer.parseInt(totalCount);
      }
      JSONArray dataList = json.optJSONArray("dataList");
      for (int i = 0; i < dataList.length(); i++)
      {
        NewsItem item = new NewsItem(dataList.getJSONObject(i));
        // Duplicates are skipped by NewsItem equality.
        if (!this.page.items.contains(item))
          this.page.items.add(item);
      }
      if (this.page.items.size() > 0)
      {
        this.page.adapter.notifyDataSetChanged();
        this.page.listView.stopLoadMore();
        // Example: with totalCount 30 and pages of 12, the list holds 12, then 24, then 30 items,
        // and the third page sets allLoaded.
        if (this.page.adapter.getCount() >= this.page.totalCount)
          this.page.allLoaded = true;
        LoadingPage.getInstance(StrategyPage.activity).hide();
        if (AppConfig.currentView.equals("GameGuideView"))
        {
          Logger.logDebug("显示", "236");
          this.page.makeVisible();
          this.page.listView.setVisibility(View.VISIBLE);
        }
      }
      else if (AppConfig.currentView.equals("GameGuideView"))
      {
        Logger.logDebug("显示", "241");
        this.page.makeVisible();
        this.page.listView.setVisibility(View.VISIBLE);
        this.page.listView.stopLoadMore();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.page.showMain();
    }
  }

  @Override
  public void onSuccess(Object data) {
	  handleData((JSONObject)data);
  }

  @Override
  public Object parse(JSONObject oriResult) {
	  return parseResult(oriResult);
  }
}
