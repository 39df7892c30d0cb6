/*
 * Copies log lines to an optional Handler as coloured SpannableString messages. d, info and lazy
 * only post to the Handler, while e also writes to android.util.Log. Nothing is posted while the
 * static handler is null, and a null tag or message is dropped.
 */
package cn.egame.terminal.net.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class Logger
{
  private static int messageWhat = -1;
  private static Handler handler = null;

  /**
   * Builds the text as prefix, colon, tag, "->", message and a newline. For example,
   * d("TUBE","ok") sends "D:TUBE->ok\n", coloured over its whole length, in a message whose what
   * is messageWhat. A priority not listed here, such as Log.ASSERT, gets an empty prefix and keeps
   * the starting value of i as its colour.
   */
  private static void postToHandler(int priority, String tag, String msg)
  {
    if (handler == null)
      return;
    int i = -1;
    String str;
    switch (priority)
    {
    case Log.VERBOSE:
      i = Color.GRAY;
      str = "V";
      break;
    case Log.DEBUG:
      i = Color.MAGENTA;
      str = "D";
      break;
    case Log.INFO:
      i = -16744704;
      str = "I";
      break;
    case Log.WARN:
      i = -33024;
      str = "W";
      break;
    case Log.ERROR:
      i = Color.RED;
      str = "E";
      break;
    default:
      str = "";
      break;
    }
    StringBuilder localStringBuilder = new StringBuilder().append(str).append(":").append(tag).append("->").append(msg).append("\n");
    SpannableString localSpannableString = new SpannableString(localStringBuilder.toString());
    localSpannableString.setSpan(new ForegroundColorSpan(i), 0, localStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    Message localMessage = new Message();
    localMessage.what = messageWhat;
    localMessage.obj = localSpannableString;
    handler.sendMessage(localMessage);
  }

  public static void d(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    postToHandler(Log.DEBUG, tag, msg);
  }

  public static void info(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    postToHandler(Log.INFO, tag, msg);
  }

  public static void e(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    Log.e(tag, msg);
    postToHandler(Log.ERROR, tag, msg);
  }

  /**
   * Posts at info level under the fixed tag LAZY.
   */
  public static void lazy(String msg)
  {
    String str = "LAZY";
    if ((str == null) || (msg == null))
      return;
    postToHandler(Log.INFO, str, msg);
  }
}
