/*
 * Behaves like the cancel listener: a tap on its view reports payCancel with the activity's
 * payParams, then finishes the activity.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  private EgamePayActivity activity;

  CloseClickListener(EgamePayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    EgamePay.getListener().payCancel(this.activity.payParams);
    this.activity.finish();
  }
}
