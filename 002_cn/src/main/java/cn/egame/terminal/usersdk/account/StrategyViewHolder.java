/*
 * Caches the four row views of a strategy item so the adapter can reuse them through the row's
 * tag.
 */
package cn.egame.terminal.usersdk.account;

import android.widget.ImageView;
import android.widget.TextView;

class StrategyViewHolder
{
  TextView titleView;
  ImageView picView;
  TextView descView;
  TextView timeView;
  final StrategyAdapter adapter;

  StrategyViewHolder(StrategyAdapter adapter)
  {
    this.adapter = adapter;
  }
}
