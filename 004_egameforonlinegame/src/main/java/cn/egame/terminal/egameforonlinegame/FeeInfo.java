/*
 * Reads the fee configuration from the feeInfo.dat asset and provides the MD5 helper that EgameFee
 * uses to compare the app's package name with the stored one. Only packageName, appId and feeItems
 * are kept on the object.
 */
package cn.egame.terminal.egameforonlinegame;

import android.content.Context;

import java.io.DataInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 计费信息
 * 
 */
public class FeeInfo {
	public String packageName;
	public int appId;
	public List feeItems;

	public FeeInfo(String packageName, int appId, String channelId,
			String appName, String developerName, List feeItems,
			long[] smsTypeIds) {
		this.packageName = packageName;
		this.appId = appId;
		this.feeItems = feeItems;
		Math.abs((int) Long.parseLong(developerName));
	}

	public static FeeInfo loadFeeInfo(Context context) {
		try {
			DataInputStream in = new DataInputStream(context.getAssets().open(
					"feeInfo.dat"));

			// Fields must be read in exactly the order they were written, since DataInputStream
			// has no markers; a missing or short file throws and makes this method return null.
			String packageName = in.readUTF();
			int appId = (int) in.readLong();
			String channelId = in.readUTF();
			String appName = in.readUTF();
			String developerName = in.readUTF();
			int feeItemSize = in.readInt();
			List feeItems = new ArrayList();
			for (int i = 0; i < feeItemSize; i++) {
				long id = in.readLong();
				// The stored price is divided by 100 with truncation, so 500 becomes 5 and 550
				// also becomes 5.
				int price = in.readInt() / 100;
				String name = in.readUTF();
				String type = in.readUTF();
				boolean available = in.readBoolean();
				String customData = in.readUTF();
				FeeItem feeItem = new FeeItem(id, price, name, type,
						available, customData);
				feeItems.add(feeItem);
			}
			int onlineSize = in.readInt();
			long[] smsTypeIds = new long[onlineSize];
			for (int i = 0; i < onlineSize; i++) {
				long smsTypeId = 0;
				// An entry that does not parse as a long is kept as 0 rather than failing the
				// whole load.
				try {
					smsTypeId = Long.parseLong(in.readUTF());
				} catch (Exception ex) {
					// ignore
				}
				smsTypeIds[i] = smsTypeId;
			}

			in.close();
			return new FeeInfo(packageName, appId, channelId, appName,
					developerName, feeItems, smsTypeIds);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String md5(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(s.getBytes());
			byte[] messageDigest = algorithm.digest();
			for (int i = 0; i < messageDigest.length; i++) {
				// Bytes below 0x10 get a leading zero, e.g. 0x0a becomes "0a", so the result is
				// always 32 hex characters.
				if ((0xFF & messageDigest[i]) < 0x10) {
					// 逐字节将十六进制的hash值转换为32位字符串
					buffer.append("0"
							+ Integer.toHexString(0xFF & messageDigest[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & messageDigest[i]));
				}
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
