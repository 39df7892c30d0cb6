package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils
{
  public static boolean isWifiAvailable(Context paramContext)
  {
    if (paramContext == null)
      return false;
    // network type 1 is ConnectivityManager.TYPE_WIFI
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getNetworkInfo(1);
    if (localNetworkInfo == null)
      return false;
    return localNetworkInfo.isAvailable();
  }

  public static String getNetworkType(Context paramContext)
  {
    if (paramContext != null)
      return NetworkType.fromNetworkInfo(((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo()).getTypeName();
    return NetworkType.UNKNOW_TYPE.getTypeName();
  }

  public static boolean isNetworkConnected(Context paramContext)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
    if (localNetworkInfo == null)
      return false;
    return localNetworkInfo.isConnected();
  }

  public static boolean isNetworkAvailable(Context paramContext)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
    if (localNetworkInfo == null)
      return false;
    return localNetworkInfo.isAvailable();
  }
}
