/*
 * Handles a tap on its view by reporting payCancel with the activity's payParams to the EgamePay
 * listener, then finishing the activity.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  private EgamePayActivity activity;

  CancelClickListener(EgamePayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    EgamePay.getListener().payCancel(this.activity.payParams);
    this.activity.finish();
  }
}
