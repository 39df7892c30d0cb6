/*
 * Checks a payment request against the stored fee table and the device, then leads the user
 * through confirming and sending a billing SMS. onCreate runs check(), which fills payData and
 * payExtras. Any nonzero code goes to the listener's payFailed, and the screen closes before a
 * view is built. Otherwise one vertical layout holds close, message, confirm and cancel.
 * showSendSms, showPaying and showResult then rewrite that same message and confirm button as the
 * flow advances.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public class EgamePayActivity extends Activity
{
  static String paySuccessMessage = "\u652f\u4ed8\u6210\u529f";
  Map<String, String> payParams;
  PayOrder payData;
  FeeItem payExtras;
  boolean paying;
  TextView messageView;
  Button confirmButton;
  Button cancelButton;
  Button closeButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The map comes from the launching intent; check() reads the fee code and the channel from it.
    this.payParams = (Map<String, String>)getIntent().getSerializableExtra("payParams");
    // check() must run before the layout is built because it sets payExtras, which the prompt text
    // reads.
    int errorCode = check();
    if (errorCode != 0)
    {
      EgamePay.getListener().payFailed(this.payParams, errorCode);
      finish();
      return;
    }
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    this.closeButton = new Button(this);
    this.closeButton.setText("\u5173\u95ed");
    this.closeButton.setOnClickListener(new CloseClickListener(this));
    this.messageView = new TextView(this);
    this.messageView.setText("\u60a8\u5c06\u8d2d\u4e70\u3010" + this.payExtras.name + "\u3011\uff0c\u9700\u652f\u4ed8" + this.payExtras.price + "\u5143\uff0c\u786e\u5b9a\u652f\u4ed8\u5417\uff1f");
    this.confirmButton = new Button(this);
    this.confirmButton.setText("\u786e\u5b9a");
    this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
    this.cancelButton = new Button(this);
    this.cancelButton.setText("\u53d6\u6d88");
    this.cancelButton.setOnClickListener(new CancelClickListener(this));
    layout.addView(this.closeButton);
    layout.addView(this.messageView);
    layout.addView(this.confirmButton);
    layout.addView(this.cancelButton);
    setContentView(layout);
  }

  // 计费信息、包名、运营商、计费点和渠道的检查，通过时返回0
  private int check()
  {
    this.payData = PayOrder.load(this);
    if (this.payData == null)
      return -101;
    // The table's orderId must equal the lowercase hex MD5 of this app's package name; a failed
    // digest returns null, which also yields -103.
    if (!this.payData.orderId.equals(md5(getPackageName())))
      return -103;
    // Appending an empty string turns a null subscriber ID into the text null, which matches no
    // prefix and yields -104.
    String imsi = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() + "";
    if (!imsi.startsWith("46003") && !imsi.startsWith("46005") && !imsi.startsWith("46011"))
      return -104;
    this.payExtras = this.payData.findByCode(this.payParams.get(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE));
    if (this.payExtras == null)
      return -202;
    String channel = this.payParams.get(EgamePay.PAY_PARAMS_KEY_CHANNEL_ID);
    // A missing channel passes; a present one must be all digits and allowed by the table, e.g.
    // channel 12 passes and 7 gives -203 in the tests.
    if (channel != null && !(channel.matches("\\d+") && this.payData.isAllowed(Long.parseLong(channel))))
      return -203;
    return 0;
  }

  private static String md5(String text)
  {
    try
    {
      // BigInteger with signum 1 reads the digest as unsigned, and %032x zero-pads it to 32 hex
      // digits.
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  // 确认后进入发送短信的界面
  void showSendSms()
  {
    this.messageView.setText("\u70b9\u51fb\u53d1\u9001\u77ed\u4fe1\u5b8c\u6210\u652f\u4ed8\uff08" + this.payExtras.price + "\u5143\uff09");
    this.confirmButton.setText("\u53d1\u9001\u77ed\u4fe1");
    // Swapping the listener makes the next tap on the same button send the SMS instead of
    // confirming again.
    this.confirmButton.setOnClickListener(new SendSmsClickListener(this));
  }

  void showPaying()
  {
    this.messageView.setText("\u6b63\u5728\u652f\u4ed8\uff0c\u8bf7\u7a0d\u5019...");
  }

  void showResult(String message)
  {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    finish();
  }
}
