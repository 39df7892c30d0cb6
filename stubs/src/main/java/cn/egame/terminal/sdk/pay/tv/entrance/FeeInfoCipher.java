package cn.egame.terminal.sdk.pay.tv.entrance;

import java.security.MessageDigest;

/**
 * Stand-in for the cipher of the TV feeInfo.dat (the server-side packer's algorithm and key are not
 * in the repo): the body is XORed with the key, and the md5 is taken over the packed body and the key.
 * cn.egame.terminal.stub.TvFeeInfo writes files this class reads.
 */
public class FeeInfoCipher {
	public static String key = "egame-tv-feeinfo";

	/** XOR with the key: the same call packs and unpacks. */
	public static byte[] decrypt(byte[] data, String key) {
		byte[] k = key.getBytes();
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}

	public static boolean verify(byte[] data, String key, String md5) {
		return md5(data, key).equals(md5);
	}

	public static String md5(byte[] data, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(key.getBytes())) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
