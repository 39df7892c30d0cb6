package cn.egame.terminal.net.utils;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class Logger
{
  private static int messageWhat = -1;
  private static Handler handler = null;

  private static void postToHandler(int paramInt, String paramString1, String paramString2)
  {
    if (handler == null)
      return;
    int i = -1;
    String str;
    // paramInt is an android.util.Log priority
    switch (paramInt)
    {
    case 2:
      i = -7829368;
      str = "V";
      break;
    case 3:
      i = -65281;
      str = "D";
      break;
    case 4:
      i = -16744704;
      str = "I";
      break;
    case 5:
      i = -33024;
      str = "W";
      break;
    case 6:
      i = -65536;
      str = "E";
      break;
    default:
      str = "";
      break;
    }
    StringBuilder localStringBuilder = new StringBuilder().append(str).append(":").append(paramString1).append("->").append(paramString2).append("\n");
    SpannableString localSpannableString = new SpannableString(localStringBuilder.toString());
    localSpannableString.setSpan(new ForegroundColorSpan(i), 0, localStringBuilder.length(), 33);
    Message localMessage = new Message();
    localMessage.what = messageWhat;
    localMessage.obj = localSpannableString;
    handler.sendMessage(localMessage);
  }

  public static void d(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString2 == null))
      return;
    postToHandler(3, paramString1, paramString2);
  }

  public static void info(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString2 == null))
      return;
    postToHandler(4, paramString1, paramString2);
  }

  public static void e(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString2 == null))
      return;
    Log.e(paramString1, paramString2);
    postToHandler(6, paramString1, paramString2);
  }

  public static void lazy(String paramString)
  {
    String str = "LAZY";
    if ((str == null) || (paramString == null))
      return;
    postToHandler(4, str, paramString);
  }
}
