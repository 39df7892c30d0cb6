/*
 * A package-private callback that reports whether a payment succeeded or failed.
 */
package cn.egame.terminal.paysdk;

interface PayResultListener
{
  void onSuccess();

  void onFailure();
}
