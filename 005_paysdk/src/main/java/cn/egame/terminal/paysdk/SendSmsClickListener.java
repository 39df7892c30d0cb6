/*
 * Starts one background PayRequestTask per accepted tap, and uses the activity's paying flag as a
 * guard until SendSmsCallback clears it.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

final class SendSmsClickListener
  implements View.OnClickListener
{
  final EgamePayActivity activity;

  SendSmsClickListener(EgamePayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // ignore further taps while a request is still running
    if (this.activity.paying)
      return;
    // The flag is set before the task launches, so a second tap during the request returns early.
    this.activity.paying = true;
    this.activity.showPaying();
    EgamePay.SEND_SMS = false;
    new PayRequestTask(this.activity, this.activity.payData, this.activity.payExtras, new SendSmsCallback(this)).execute(new String[0]);
  }
}
