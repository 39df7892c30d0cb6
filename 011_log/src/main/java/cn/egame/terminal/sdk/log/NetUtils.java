/*
 * Answers connectivity questions through ConnectivityManager, using NetworkType to turn the active
 * network into a short label.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils
{
  /**
   * Checks the Wi-Fi network's info whichever network is currently active, and returns false for a
   * null context or when there is no Wi-Fi info.
   */
  public static boolean isWifiAvailable(Context context)
  {
    if (context == null)
      return false;
    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (info == null)
      return false;
    return info.isAvailable();
  }

  /**
   * A null context, or no active network, gives "unknow".
   */
  public static String getNetworkType(Context context)
  {
    if (context != null)
      return NetworkType.fromNetworkInfo(((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).getTypeName();
    return NetworkType.UNKNOW_TYPE.getTypeName();
  }

  /**
   * isConnected means the link can carry data now, while isNetworkAvailable's isAvailable only
   * means a connection is possible. Both methods return false when there is no active network.
   */
  public static boolean isNetworkConnected(Context context)
  {
    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (info == null)
      return false;
    return info.isConnected();
  }

  public static boolean isNetworkAvailable(Context context)
  {
    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (info == null)
      return false;
    return info.isAvailable();
  }
}
