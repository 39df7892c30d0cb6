/*
 * Reads the feeInfo.dat asset into a list of fee items plus a list of allowed pay codes, and lets
 * callers look up an item by its code. load reads the binary fields in a fixed order and passes
 * them to the constructor. Any read or parse error is printed, and load then returns null, so
 * callers must check for null. version and packageName are read but never stored.
 */
package cn.egame.terminal.miniapay;

import android.content.Context;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeeTable {
	public List items;
	// smspay的AppInfo读取：brand 包名MD5，sign 应用名称，payCodeList 允许的feeId
	public String brand;
	public String sign;
	public long[] payCodeList;

	public FeeTable(String brand, int version, String packageName,
			String sign, String appId, List items,
			long[] payCodeList) {
		this.items = items;
		this.brand = brand;
		this.sign = sign;
		this.payCodeList = payCodeList;

		// 无法解析的appId会抛出异常
		int cardId = Math.abs((int) Long.parseLong(appId));
	}

	/**
	 * 返回对应计费点信息
	 * 
	 * @param code
	 *            计费点
	 * @return FeeItem, 未找到时返回null
	 */
	public final FeeItem findItem(String code) {
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			FeeItem item = (FeeItem) iter.next();
			// The first item with an equal code is returned. Every element must be a FeeItem with
			// a non-null code, or the cast or the equals call throws.
			if (item.code.equals(code)) {
				return item;
			}
		}

		return null;
	}

	public static FeeTable load(Context ctx) {
		FeeTable table = null;

		try {
			DataInputStream dis = new DataInputStream(ctx.getAssets().open(
					"feeInfo.dat"));
			// 品牌名称
			String brand = dis.readUTF();
			// 版本号
			int version = (int) dis.readLong();
			// 包名
			String packageName = dis.readUTF();

			// 秘钥
			String key = dis.readUTF();

			// CardId
			String card = dis.readUTF();

			// 计费点
			int itemCount = dis.readInt();
			List items = new ArrayList();

			// A zero or negative count reads no items.
			while (itemCount > 0) {
				itemCount--;
				// 计费点内部id
				long internalId = dis.readLong();
				// 计费点号
				int seq = dis.readInt() / 100;
				// 计费点名称
				String name = dis.readUTF();
				// 计费点金额单位
				String unit = dis.readUTF();
				// 计费点是否有效
				boolean enabled = dis.readBoolean();
				// 计费点号
				String code = dis.readUTF();

				// seq was divided by 100 when read, so a stored 1200 becomes 12 and a stored 150
				// becomes 1, which the item turns into "01".
				FeeItem item = new FeeItem(internalId, seq, name, unit, enabled,
						code);
				items.add(item);
			}

			// payCode
			int payCodeCount = dis.readInt();
			long[] payCodeList = new long[payCodeCount];
			for (int i = 0; i < payCodeCount; i++) {
				// If a pay code cannot be read or parsed, its slot stays 0 and reading continues.
				// A negative count instead throws when the array is created, and the outer catch
				// handles it.
				try {
					String strPayCode = dis.readUTF();
					payCodeList[i] = Long.parseLong(strPayCode);
				} catch (Exception e) {
				}
			}
			dis.close();

			// The key read from the stream is stored as sign.
			table = new FeeTable(brand, version, packageName, key, card, items,
					payCodeList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return table;
	}
}
