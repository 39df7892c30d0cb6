/*
 * Receives the outcome of the PayRequestTask started by SendSmsClickListener, clears the
 * activity's paying flag so taps work again, notifies the EgamePay listener and shows a result
 * message.
 */
package cn.egame.terminal.paysdk;

final class SendSmsCallback
  implements PayResultListener
{
  private SendSmsClickListener owner;

  SendSmsCallback(SendSmsClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSuccess()
  {
    this.owner.activity.paying = false;
    EgamePay.getListener().paySuccess(this.owner.activity.payParams);
    this.owner.activity.showResult(EgamePayActivity.paySuccessMessage);
  }

  @Override
  public final void onFailure()
  {
    this.owner.activity.paying = false;
    // Every failure reports the fixed code -207, whatever went wrong.
    EgamePay.getListener().payFailed(this.owner.activity.payParams, -207);
    this.owner.activity.showResult("\u652f\u4ed8\u5931\u8d25\uff0c\u9519\u8bef\u4ee3\u7801\uff1a-207");
  }
}
