/*
 * Maps an IMSI to a carrier constant by matching it against each constant's prefix list, checked
 * in the order CHINA_TELECOM, CHINA_MOBILE, CHINA_UNICOM.
 */
package cn.egame.terminal.egameforonlinegame;

import android.text.TextUtils;

/**
 * 运营商类型
 * 
 */
public enum Carrier {

	CHINA_TELECOM(1, "中国电信", new String[] { "46003", "46005", "46011" }),
	CHINA_MOBILE(2, "中国移动", new String[] { "46020", "46000", "46002", "46007" }),
	CHINA_UNICOM(3, "中国联通", new String[] { "46001", "46006" }),
	NOT_DEFINE(4, "未定义", new String[0]);

	private String[] imsiPrefixes;

	/**
	 * Only the prefixes are kept, copied into a fresh array; the type number and description are
	 * not stored.
	 */
	private Carrier(int type, String desc, String[] imsiPrefixes) {
		this.imsiPrefixes = new String[imsiPrefixes.length];
		System.arraycopy(imsiPrefixes, 0, this.imsiPrefixes, 0,
				imsiPrefixes.length);
	}

	public static Carrier carrierOf(String imsi) {
		// Null or empty gives NOT_DEFINE without any matching; otherwise an IMSI beginning 46003
		// returns CHINA_TELECOM in the first loop.
		if (TextUtils.isEmpty(imsi)) {
			return NOT_DEFINE;
		}
		for (String prefix : CHINA_TELECOM.imsiPrefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_TELECOM;
			}
		}
		for (String prefix : CHINA_MOBILE.imsiPrefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_MOBILE;
			}
		}
		for (String prefix : CHINA_UNICOM.imsiPrefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_UNICOM;
			}
		}
		return NOT_DEFINE;
	}

}
