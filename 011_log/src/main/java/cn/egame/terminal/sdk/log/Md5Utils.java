/*
 * Hashes a string with MD5 into lowercase hex, or returns null if MD5 is unavailable.
 */
package cn.egame.terminal.sdk.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static String md5(String content) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");

			// getBytes uses the platform default charset.
			digest.update(content.getBytes());

			byte[] bytes = digest.digest();

			StringBuffer md5 = new StringBuffer("");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i];

				// Java bytes are signed, so -1 becomes 255 and prints as ff; values under 16 get a
				// leading zero, e.g. 10 gives 0a.
				if (b < 0)
					b += 256;

				if (b < 16)
					md5.append("0");

				md5.append(Integer.toHexString(b));
			}

			return md5.toString().toLowerCase();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
