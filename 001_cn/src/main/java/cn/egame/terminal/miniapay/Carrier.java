/*
 * Classifies a phone by carrier from prefix lists held in EgameMiniApay constants, which each enum
 * constant copies. detect matches the mobile number against the telecom, mobile and unicom lists,
 * then the IMSI against them in the same order, and returns NOT_DEFINE if nothing matches.
 */
package cn.egame.terminal.miniapay;

public enum Carrier {
	/**
	 * 中国电信
	 */
	CHINA_TELECOM(
            EgameMiniApay.CHINA_TELECOM), /**
	 * 中国移动
	 */
	CHINA_MOBILE(
            EgameMiniApay.CHAIN_MOBILE), /**
	 * 中国联通
	 */
	CHINA_UNICOM(
            EgameMiniApay.CHINA_UNICOM), /**
	 * 其他
	 */
	NOT_DEFINE(
			new String[] {});

	private String[] prefixes;

	private Carrier(String[] prefixes) {
		// Copying gives each constant its own array, separate from the array it was given.
		this.prefixes = new String[prefixes.length];
		System.arraycopy(prefixes, 0, this.prefixes, 0, prefixes.length);
	}

	/**
	 * A number match wins over a conflicting IMSI. Neither argument may be null while the lists
	 * are non-empty, because startsWith is then called on it and throws.
	 */
	public static Carrier detect(String mobile, String imsi) {
		String[] prefixes = CHINA_TELECOM.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(mobile) || mobile.startsWith(prefix)) {
				return CHINA_TELECOM;
			}
		}
		prefixes = CHINA_MOBILE.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(mobile) || mobile.startsWith(prefix)) {
				return CHINA_MOBILE;
			}
		}
		prefixes = CHINA_UNICOM.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(mobile) || mobile.startsWith(prefix)) {
				return CHINA_UNICOM;
			}
		}

		prefixes = CHINA_TELECOM.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_TELECOM;
			}
		}
		prefixes = CHINA_MOBILE.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_MOBILE;
			}
		}
		prefixes = CHINA_UNICOM.prefixes;
		for (String prefix : prefixes) {
			if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
				return CHINA_UNICOM;
			}
		}
		return NOT_DEFINE;
	}
}
