/*
 * List adapter over the strategy page's items list that turns each NewsItem into a row with title,
 * description, date and picture. It holds the same list object that StrategyDataCallback appends
 * to, so notifyDataSetChanged must follow changes to it.
 */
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

  public StrategyAdapter(StrategyPage page, List items)
  {
    this.page = page;
    this.items = items;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  public NewsItem getItemAt(int position)
  {
    return (NewsItem)this.items.get(position);
  }

  public long getItemId(int position)
  {
    // Ids are row positions, not item keys.
    return position;
  }

  @Override
  public Object getItem(int position)
  {
    return getItemAt(position);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    StrategyViewHolder holder;
    // Rows are inflated once and their child views cached in a StrategyViewHolder stored as the
    // tag. Recycled rows reuse that holder.
    if (convertView == null)
    {
      holder = new StrategyViewHolder(this);
      // Inflated with the page's static activity and no parent.
      convertView = LayoutInflater.from(StrategyPage.activity).inflate(ResourceHelper.getLayoutId("egame_strategies_item", StrategyPage.activity), null);
      holder.titleView = ((TextView)convertView.findViewById(ResourceHelper.getIdId("title", StrategyPage.activity)));
      holder.picView = ((ImageView)convertView.findViewById(ResourceHelper.getIdId("iv_pic", StrategyPage.activity)));
      holder.descView = ((TextView)convertView.findViewById(ResourceHelper.getIdId("tv_des", StrategyPage.activity)));
      holder.timeView = ((TextView)convertView.findViewById(ResourceHelper.getIdId("tv_time", StrategyPage.activity)));
      convertView.setTag(holder);
    }
    else
    {
      holder = (StrategyViewHolder)convertView.getTag();
    }
    NewsItem item = (NewsItem)this.items.get(position);
    holder.titleView.setText(item.title);
    holder.descView.setText(item.description);
    holder.timeView.setText(item.date);
    // Picture loading is handed to the page's image loader with the shared ad options.
    this.page.imageLoader.displayImage(item.typeImage, holder.picView, AccountHelper.adOptions);
    return convertView;
  }
}
