/*
 * Forwards a tap on its view to the activity's showSendSms step and ignores the tapped view
 * itself.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

final class ConfirmClickListener
  implements View.OnClickListener
{
  private EgamePayActivity activity;

  ConfirmClickListener(EgamePayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.showSendSms();
  }
}
