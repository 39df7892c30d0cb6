/*
 * Returns the lowercase hex MD5 of a string, encoded with the platform default charset first, or
 * null if the MD5 algorithm is unavailable.
 */
package cn.egame.terminal.sdk.log;

public class Md5Utils {
    public static String md5(String input) {
        String result = null;
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(input.getBytes());
            byte[] bytes = md5.digest();
            StringBuffer sb = new StringBuffer("");
            for (int n = 0; n < bytes.length; n++) {
                // Signed bytes are shifted into 0..255 (so -1 becomes 255, "ff"), and values under
                // 16 get a leading zero, so the 16-byte digest always yields 32 characters.
                int i = bytes[n];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().toLowerCase();
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
