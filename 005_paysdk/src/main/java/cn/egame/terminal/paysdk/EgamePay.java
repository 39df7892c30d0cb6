/*
 * Opens the payment activity and keeps the caller's listener in a static field, which that
 * activity reads through getListener. Each call replaces the previous listener.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class EgamePay
{
  // 计费点代码，对应feeInfo.dat中的计费点
  public static final String PAY_PARAMS_KEY_TOOLS_CODE = "toolsCode";
  // 渠道号，可不填
  public static final String PAY_PARAMS_KEY_CHANNEL_ID = "channelId";
  // 计费短信是否发送成功
  static volatile boolean SEND_SMS = false;
  private static EgamePayListener listener;

  static EgamePayListener getListener()
  {
    return listener;
  }

  /**
   * 打开支付界面，结果通过payListener返回
   */
  public static void pay(Activity activity, Map<String, String> payParams, EgamePayListener payListener)
  {
    listener = payListener;
    Intent intent = new Intent(activity, EgamePayActivity.class);
    // The parameters are copied into a HashMap so the Intent can carry them as a Serializable;
    // payParams must not be null.
    intent.putExtra("payParams", new HashMap<String, String>(payParams));
    activity.startActivity(intent);
  }
}
