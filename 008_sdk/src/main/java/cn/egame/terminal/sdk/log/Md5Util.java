/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, taking the bytes in the
 * platform default charset; it returns null if MD5 is unavailable.
 */
package cn.egame.terminal.sdk.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
  public static String md5(String paramString)
  {
    String str = null;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramString.getBytes());
      byte[] arrayOfByte = localMessageDigest.digest();
      StringBuffer localStringBuffer = new StringBuffer("");
      for (int i = 0; i < arrayOfByte.length; i++)
      {
        // Java bytes are signed, so -1 becomes 255 and prints "ff". Values under 16 get a leading
        // zero, so 10 gives "0a" and each byte fills exactly two characters.
        int j = arrayOfByte[i];
        if (j < 0)
          j += 256;
        if (j < 16)
          localStringBuffer.append("0");
        localStringBuffer.append(Integer.toHexString(j));
      }
      str = localStringBuffer.toString().toLowerCase();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    return str;
  }
}
