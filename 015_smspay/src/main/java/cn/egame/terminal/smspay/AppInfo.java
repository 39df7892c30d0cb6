/*
 * Reads the fee table through FeeTable.load and copies it into an AppInfo, wrapping each fee item
 * in a ProductInfo; a null table gives null. hashOf turns a package name into its MD5 as 32
 * lowercase hex digits.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;

import cn.egame.terminal.miniapay.FeeItem;
import cn.egame.terminal.miniapay.FeeTable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用计费信息，读取自assets/feeInfo.dat（格式同miniapay的FeeTable）
 */
final class AppInfo {
	// 包名的MD5
	String signature;

	// 应用名称
	String appName;

	// 计费点
	List<ProductInfo> products = new ArrayList<ProductInfo>();

	// 允许的feeId
	long[] feeIds;

	// 读取计费信息，失败时返回null
	static AppInfo fromActivity(Activity activity) {
		FeeTable table = FeeTable.load(activity);
		if (table == null) {
			return null;
		}
		AppInfo info = new AppInfo();
		// Fields are copied as they stand: brand into signature, sign into appName and payCodeList
		// into feeIds.
		info.signature = table.brand;
		info.appName = table.sign;
		info.feeIds = table.payCodeList;
		for (Object item : table.items) {
			info.products.add(new ProductInfo((FeeItem) item));
		}
		return info;
	}

	// 包名的MD5（32位十六进制小写），失败时返回null
	static String hashOf(String packageName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					packageName.getBytes());
			// Signum 1 makes BigInteger treat the digest as positive, and %032x pads with leading
			// zeros, so a digest that starts with 00 still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}
}
