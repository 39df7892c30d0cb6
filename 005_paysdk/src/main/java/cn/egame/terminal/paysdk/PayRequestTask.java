/*
 * Sends one billing SMS off the UI thread and reports whether the system confirmed it.
 * onPreExecute registers a receiver for the sent broadcast. doInBackground sends the message, then
 * polls the flags that receiver sets. onPostExecute unregisters it and calls the result listener
 * on the UI thread.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;

final class PayRequestTask extends AsyncTask<String, Void, Boolean>
{
  static final String ACTION_SENT = "cn.egame.terminal.paysdk.sent";
  private EgamePayActivity activity;
  private FeeItem item;
  private PayResultListener listener;
  private BroadcastReceiver receiver;
  /**
   * Written by the receiver on the main thread and read by the polling loop on the worker thread,
   * hence volatile.
   */
  private volatile boolean failed;

  PayRequestTask(EgamePayActivity activity, PayOrder order, FeeItem item, PayResultListener listener)
  {
    this.activity = activity;
    this.item = item;
    this.listener = listener;
  }

  @Override
  protected final void onPreExecute()
  {
    // 处理短信发送结果
    this.receiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        if (getResultCode() == Activity.RESULT_OK)
          EgamePay.SEND_SMS = true;
        else
          PayRequestTask.this.failed = true;
      }
    };
    this.activity.registerReceiver(this.receiver, new IntentFilter(ACTION_SENT));
  }

  /**
   * 发送计费短信，最多等待60秒发送结果
   */
  @Override
  protected final Boolean doInBackground(String... params)
  {
    try
    {
      Intent sentIntent = new Intent(ACTION_SENT);
      sentIntent.setPackage(this.activity.getPackageName());
      // The explicit package keeps the sent broadcast inside this app, where the receiver
      // registered above listens for the same action.
      PendingIntent sentPI = PendingIntent.getBroadcast(this.activity, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      // The destination is the fixed prefix followed by priceText, and the body is the fee code;
      // the test expects 1180731405 and T01 for its first fee point.
      SmsManager.getDefault().sendTextMessage("11807314" + this.item.priceText, null, this.item.code, sentPI, null);
    }
    catch (Exception e)
    {
      return Boolean.valueOf(EgamePay.SEND_SMS);
    }
    // Polls once a second for at most 60 rounds and stops early once either flag is set.
    for (int i = 0; i < 60 && !EgamePay.SEND_SMS && !this.failed; i++)
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
      }
    }
    return Boolean.valueOf(EgamePay.SEND_SMS);
  }

  @Override
  protected final void onPostExecute(Boolean result)
  {
    try
    {
      // Unregistering is wrapped so an exception here cannot prevent the result callback below.
      this.activity.unregisterReceiver(this.receiver);
    }
    catch (Exception e)
    {
    }
    if (result.booleanValue())
      this.listener.onSuccess();
    else
      this.listener.onFailure();
  }
}
