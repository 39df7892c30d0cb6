/*
 * Classifies a SIM into one of three carriers by the start of its IMSI string, with NOT_DEFINE as
 * the fallback. getCode exposes the numeric id, 1 to 4.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

public enum OperatorType
{
  CHINA_TELECOM(1, "中国电信", new String[] { "46003", "46005", "46011" }),
  CHINA_MOBILE(2, "中国移动", new String[] { "46020", "46000", "46002", "46007" }),
  CHINA_UNICOM(3, "中国联通", new String[] { "46001", "46006" }),
  NOT_DEFINE(4, "未定义", new String[0]);

  private String displayName;
  private String[] mccPrefixes;
  private int code;

  private OperatorType(int paramInt, String paramString, String[] paramArrayOfString)
  {
    this.code = paramInt;
    this.displayName = paramString;
    // Copies the array so each constant keeps its own prefix list.
    this.mccPrefixes = new String[paramArrayOfString.length];
    System.arraycopy(paramArrayOfString, 0, this.mccPrefixes, 0, paramArrayOfString.length);
  }

  public final int getCode()
  {
    return this.code;
  }

  /**
   * Carriers are tested in declaration order and the first prefix match wins. For example,
   * "460030123456789" starts with "46003" and yields CHINA_TELECOM. Null or empty input returns
   * NOT_DEFINE without scanning.
   */
  public static OperatorType fromImsi(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return NOT_DEFINE;
    for (String str2 : CHINA_TELECOM.mccPrefixes)
      if ((str2.equals(paramString)) || (paramString.startsWith(str2)))
        return CHINA_TELECOM;
    for (String str1 : CHINA_MOBILE.mccPrefixes)
      if ((str1.equals(paramString)) || (paramString.startsWith(str1)))
        return CHINA_MOBILE;
    for (String str : CHINA_UNICOM.mccPrefixes)
      if ((str.equals(paramString)) || (paramString.startsWith(str)))
        return CHINA_UNICOM;
    return NOT_DEFINE;
  }
}
