/*
 * Builds a temporary zip whose only entry is assets/feeInfo.dat and adds it as an asset path on
 * the context's AssetManager, so the file can be read as an asset. The fields are written in a
 * fixed order: MD5 hex of pkg, a long, three strings, the item count, six fields per item, then an
 * int and a string.
 */
package cn.egame.terminal.miniapay;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a game's assets/feeInfo.dat made for pkg (none written for null) and adds it to the assets. */
public class FeeInfoDat {
	/** items: (price in fen, name, code) */
	public static void install(Context ctx, String pkg, Object... items) throws Exception {
		File apk = File.createTempFile("feeInfo", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/feeInfo.dat"));
		DataOutputStream out = new DataOutputStream(zip);
		if (pkg != null) {
			// %032x pads to 32 hex digits, keeping the leading zeros that BigInteger's value
			// drops.
			out.writeUTF(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg.getBytes()))));
			out.writeLong(1001);
			out.writeUTF("80010001");
			out.writeUTF("测试游戏");
			out.writeUTF("12345");
			out.writeInt(items.length / 3);
			for (int i = 0; i < items.length; i += 3) {
				out.writeLong(i);
				out.writeInt((Integer) items[i]);
				out.writeUTF((String) items[i + 1]);
				out.writeUTF("元");
				out.writeBoolean(true);
				out.writeUTF((String) items[i + 2]);
			}
			out.writeInt(1);
			out.writeUTF("7");
		}
		out.close();
		ctx.getAssets().addAssetPath(apk.getPath());
	}
}
