package cn.egame.terminal.usersdk.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class StrategyAdapter extends BaseAdapter
{
  private List items;
  final StrategyPage page;

  public StrategyAdapter(StrategyPage strateyPage, List paramList)
  {
    this.page = strateyPage;
    this.items = paramList;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  public NewsItem getItemAt(int paramInt)
  {
    return (NewsItem)this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public Object getItem(int paramInt)
  {
    return getItemAt(paramInt);
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    StrategyViewHolder holder;
    if (paramView == null)
    {
      holder = new StrategyViewHolder(this);
      paramView = LayoutInflater.from(StrategyPage.activity).inflate(ResourceHelper.getLayoutId("egame_strategies_item", StrategyPage.activity), null);
      holder.titleView = ((TextView)paramView.findViewById(ResourceHelper.getIdId("title", StrategyPage.activity)));
      holder.picView = ((ImageView)paramView.findViewById(ResourceHelper.getIdId("iv_pic", StrategyPage.activity)));
      holder.descView = ((TextView)paramView.findViewById(ResourceHelper.getIdId("tv_des", StrategyPage.activity)));
      holder.timeView = ((TextView)paramView.findViewById(ResourceHelper.getIdId("tv_time", StrategyPage.activity)));
      paramView.setTag(holder);
    }
    else
    {
      holder = (StrategyViewHolder)paramView.getTag();
    }
    NewsItem localNewsItem = (NewsItem)this.items.get(paramInt);
    holder.titleView.setText(localNewsItem.title);
    holder.descView.setText(localNewsItem.description);
    holder.timeView.setText(localNewsItem.date);
    this.page.imageLoader.displayImage(localNewsItem.typeImage, holder.picView, AccountHelper.adOptions);
    return paramView;
  }
}
