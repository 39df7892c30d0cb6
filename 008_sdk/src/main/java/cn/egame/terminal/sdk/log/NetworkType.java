/*
 * Sorts the device's current connection into a fixed set of labels for logging. fromNetworkInfo
 * picks a constant from the NetworkInfo's type and, for mobile links, from its subtype, and
 * getTypeName then gives the short label that NetUtils reports. Several constants share one label,
 * for example three give "ct3g", so the label alone does not tell you which subtype was found.
 */
package cn.egame.terminal.sdk.log;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public enum NetworkType
{
  SUB_TYPE1(1, "cu2g", "联通2G"),
  SUB_TYPE2(2, "cm2g", "移动2G"),
  SUB_TYPE3(3, "cu3g", "联通3G"),
  SUB_TYPE4(4, "ct2g", "电信2G"),
  SUB_TYPE5(5, "ct3g", "电信3G"),
  SUB_TYPE6(6, "ct3g", "电信3G"),
  SUB_TYPE8(8, "cu3g", "联通3G"),
  SUB_TYPE9(9, "HSUPA", "HSUPA"),
  SUB_TYPE10(10, "HSPA", "HSPA"),
  SUB_TYPE11(11, "IDEN", "IDEN"),
  SUB_TYPE12(12, "ct3g", "电信3G"),
  SUB_TYPE13(13, "cu3g", "联通3G"),
  SUB_TYPE15(15, "HSPAP", "HSPAP"),
  UNKNOW_SUB_TYPE(-2, "unknow", "未知类型"),
  UNKNOW_TYPE(-1, "unknow", "未知类型"),
  WIFI_TYPE(0, "wifi", "wifi网络");

  private String typeName;
  private String displayName;
  /**
   * For the mobile entries this equals the TelephonyManager subtype constant the entry is chosen
   * for, for example 13 for NETWORK_TYPE_LTE. The unknown cases use -1 and -2, and Wi-Fi uses 0.
   */
  private int code;

  private NetworkType(int code, String typeName, String displayName)
  {
    this.code = code;
    this.typeName = typeName;
    this.displayName = displayName;
  }

  public final String getTypeName()
  {
    return this.typeName;
  }

  /**
   * A null info, or a type that is neither Wi-Fi nor mobile, gives UNKNOW_TYPE. A mobile subtype
   * left out of the switch, such as NETWORK_TYPE_1xRTT or NETWORK_TYPE_EHRPD, gives
   * UNKNOW_SUB_TYPE. For example, mobile with NETWORK_TYPE_EVDO_A returns SUB_TYPE6, whose label
   * is "ct3g".
   */
  public static NetworkType fromNetworkInfo(NetworkInfo info)
  {
    if (info == null)
      return UNKNOW_TYPE;
    if (info.getType() == ConnectivityManager.TYPE_WIFI)
      return WIFI_TYPE;
    if (info.getType() == ConnectivityManager.TYPE_MOBILE)
      switch (info.getSubtype())
      {
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return SUB_TYPE1;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return SUB_TYPE2;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return SUB_TYPE3;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return SUB_TYPE4;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return SUB_TYPE5;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return SUB_TYPE6;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return SUB_TYPE8;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return SUB_TYPE9;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return SUB_TYPE10;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return SUB_TYPE11;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return SUB_TYPE12;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return SUB_TYPE13;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return SUB_TYPE15;
      default:
        return UNKNOW_SUB_TYPE;
      }
    return UNKNOW_TYPE;
  }
}
