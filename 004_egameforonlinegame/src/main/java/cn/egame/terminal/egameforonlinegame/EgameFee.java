/*
 * Entry point for charging: pay validates the order id and price, loads the fee configuration and
 * device IMSI into static state through init, then opens PayListDialog with the options allowed
 * for that price and carrier. payBySms tries a direct SMS payment first and otherwise falls back
 * to pay or fails. Errors reach the caller as negative codes through egameFeeFailed.
 */
package cn.egame.terminal.egameforonlinegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.smspay.EgamePay;

import java.util.List;

/**
 * 易接口计费
 * 
 */
public class EgameFee {
	// -100: Activity为空
	// -101: FeeInfo为空
	// -102: PackageName为空
	// -103: PackageName不一致
	// -208: 流水号超出范围1~32
	// -209: 传入价格非法

	// 触屏点计费方式和支付宝都开关
	private static boolean szpayEnabled = true;
	private static boolean alipayEnabled = true;

	private static boolean loaded = false;
	// 易接口模块是否正常初始化
	private static boolean initialized = false;

	private static int errorCode = 0;

	private static String subscriberId;
	private static FeeInfo feeInfo;

	/**
	 * Resets initialized on every call and sets errorCode at the first failing check; callers read
	 * initialized, errorCode, feeInfo and subscriberId right after, so init must run first.
	 */
	private static void init(Activity activity) {
		initialized = false;
		// Activity为空
		if (activity == null) {
			errorCode = -100;
			return;
		}
		// 读取计费信息
		feeInfo = FeeInfo.loadFeeInfo(activity);
		// 计费信息为空
		if (feeInfo == null) {
			errorCode = -101;
			return;
		}
		// 根据包名，生成MD5
		String pkgMd5 = FeeInfo.md5(activity.getPackageName());
		if (TextUtils.isEmpty(pkgMd5)) {
			errorCode = -102;
			return;
		}
		// MD5包名和读取的包名不一致
		if (!pkgMd5.equals(feeInfo.packageName)) {
			errorCode = -103;
			return;
		}
		// 获取IMSI
		TelephonyManager phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Appending "" turns a null IMSI into the text "null", which matches no prefix in
		// Carrier.carrierOf and gives NOT_DEFINE.
		subscriberId = phoneMgr.getSubscriberId() + "";

		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// Missing keys default to true; when the lookup fails or has no meta-data, the
				// switches keep their values from the previous call.
				szpayEnabled = appInfo.metaData.getBoolean("szpay", true);
				alipayEnabled = appInfo.metaData.getBoolean("alipay", true);
			}
		} catch (Exception ignored) {
		}
		initialized = true;
	}

	/**
	 * 计费调用
	 * 
	 * @param activity
	 *            调用计费的Activity
	 * @param price
	 *            计费价格
	 * @param orderId
	 *            流水号，不能超出长度【32】
	 * @param requestListener
	 *            计费操作监听器
	 */
	public static void pay(Activity activity, int price, String orderId,
			EgameFeeResultListener requestListener) {
		// An empty, null or over-32-character order id fails with -208; a price outside 1 to 10000
		// fails with -209.
		if (TextUtils.isEmpty(orderId) || orderId.length() > 32) {
			Toast.makeText(activity, "计费流水号超出范围(1-32)", Toast.LENGTH_SHORT).show();
			requestListener.egameFeeFailed(-208);
			return;
		}
		if (price <= 0 || price > 10000) {
			requestListener.egameFeeFailed(-209);
			return;
		}
		// 易接口初始化
		init(activity);
		if (!initialized) {
			requestListener.egameFeeFailed(errorCode);
			return;
		}
		FeeItem feeItem = findFeeItem(price);

		boolean isSmsPay = (Carrier.carrierOf(subscriberId) == Carrier.CHINA_TELECOM);
		// Top-up card is offered only up to 500, and SMS only on a CHINA_TELECOM IMSI with a
		// matching fee point.
		boolean isSzPay = (price <= 500 && szpayEnabled);
		boolean isAlipay = (price <= 10000 && alipayEnabled);

		String ticketId = "90" + feeInfo.appId;

		String channelId = "";

		if (feeItem != null) {
			channelId = feeItem.channelId;
		} else {
			// 无可用计费点，只能用充值卡或支付宝
			isSmsPay = false;
		}

		Dialog dialog = new PayListDialog(activity, feeInfo.appId, orderId,
				price, channelId, ticketId, requestListener, isSmsPay,
				isAlipay, isSzPay);
		dialog.show();
	}

	public static void payBySms(Activity activity, int price, String orderId,
			boolean isShowList, EgameFeeResultListener requestListener) {
		init(activity);
		if (initialized) {
			FeeItem feeItem = findFeeItem(price);

			boolean isSmsPay = (Carrier.carrierOf(subscriberId) == Carrier.CHINA_TELECOM);
			// Pays by SMS directly only with a matching fee point on a CHINA_TELECOM IMSI;
			// otherwise isShowList picks between the full dialog, which repeats validation and
			// init, and failing with -101.
			if (feeItem != null && isSmsPay) {
				EgamePay.pay(activity, feeItem.channelId, null, new EgameFeeSmsListener(
						requestListener, orderId, price));
			} else if (isShowList) {
				pay(activity, price, orderId, requestListener);
			} else {
				requestListener.egameFeeFailed(-101);
			}
		} else {
			requestListener.egameFeeFailed(errorCode);
		}
	}

	/**
	 * 查找对应价格的计费点
	 * 
	 * @param price
	 * @return
	 */
	private static FeeItem findFeeItem(int price) {
		if (feeInfo == null) {
			return null;
		}
		String pricestr = String.valueOf(price);
		// Matches the price text or the same with a leading zero, since FeeItem pads prices below
		// 10; price 5 finds code "05".
		for (FeeItem item : (List<FeeItem>) feeInfo.feeItems) {
			if (item.code.equals(pricestr)
					|| item.code.equals("0" + pricestr)) {
				return item;
			}
		}
		return null;
	}
}
