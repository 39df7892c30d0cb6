/*
 * Maps a SIM operator code string to one of four constants, each carrying a numeric code and a
 * list of code prefixes. The static lookup tests the prefix lists of the first three constants in
 * declaration order and returns the first match, falling back to NOT_DEFINE.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

public enum Carrier {

	CHINA_TELECOM(1, "中国电信", new String[]{ "46003", "46005", "46011"}),
	CHINA_MOBILE(2, "中国移动", new String[]{ "46020", "46000", "46002", "46007"}),
	CHINA_UNICOM(3, "中国联通", new String[]{"46001", "46006"}),
	NOT_DEFINE(4, "未定义", new String[]{});
	
	private int code;
	private String displayName;
	private String[] mccList;
	
	/**
	 * The incoming array is copied, so later changes to the caller's array cannot alter a
	 * constant's prefix list.
	 */
	private Carrier(int code, String displayName, String[] mccList) {
		this.code = code;
		this.displayName = displayName;
		
		this.mccList = new String[mccList.length];
		System.arraycopy(mccList, 0, this.mccList, 0, mccList.length);
	}
	
	/**
	 * Returns the numeric id, from 1 to 4 in declaration order.
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * @param operatorCode : SIM卡运营商代码
	 * @return 对应的运营商
	 */
	public static Carrier fromOperatorCode(String operatorCode) {
		// A null or empty code returns NOT_DEFINE before any startsWith call could see a null.
		if (TextUtils.isEmpty(operatorCode))
			return NOT_DEFINE;
		
		Carrier carrier = null;

		for (String value : CHINA_TELECOM.mccList) {
			// The startsWith test already covers equality, so codes longer than five characters
			// also match. For example, "4600312" starts with "46003" and resolves to
			// CHINA_TELECOM.
			if (value.equals(operatorCode) || operatorCode.startsWith(value)) {
				carrier = CHINA_TELECOM;
				break;
			}
		}
		if (carrier != null)
			return carrier;

		// Each list is searched only if the earlier ones found nothing, so if two lists ever
		// overlapped, the earlier constant would win.
		for (String value : CHINA_MOBILE.mccList) {
			if (value.equals(operatorCode) || operatorCode.startsWith(value)) {
				carrier = CHINA_MOBILE;
				break;
			}
		}
		if (carrier != null)
			return carrier;
		
		for (String value : CHINA_UNICOM.mccList) {
			if (value.equals(operatorCode) || operatorCode.startsWith(value)) {
				carrier = CHINA_UNICOM;
				break;
			}
		}
		if (carrier != null)
			return carrier;
		
		// Reached for any non-empty code that no prefix matches, for example "31026".
		return NOT_DEFINE;
	}

}
