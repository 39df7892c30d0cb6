/*
 * Maps an Android NetworkInfo to a fixed set of network kinds: wifi, a mobile code chosen by the
 * radio subtype, or an unknown marker. Each constant carries a numeric id, a display label, and a
 * short name that getTypeName exposes.
 */
package cn.egame.terminal.sdk.log;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 定义网络类型信息
 * 
 */

public enum NetworkType {
	
	/**
	 * Each mobile id equals the TelephonyManager subtype value it is mapped from. Several subtypes
	 * share a short name: 5, 6 and 12 all give ct3g, and 3 and 8 both give cu3g.
	 */
	SUB_TYPE1(1, "cu2g", "联通2G"),
	SUB_TYPE2(2, "cm2g", "移动2G"),
	SUB_TYPE3(3, "cu3g", "联通3G"),
	SUB_TYPE4(4, "ct2g", "电信2G"),
	SUB_TYPE5(5, "ct3g", "电信3G"),
	SUB_TYPE6(6, "ct3g", "电信3G"),
	SUB_TYPE8(8, "cu3g", "联通3G"),
	SUB_TYPE9(9, "HSUPA", "HSUPA"),
	SUB_TYPE10(10, "HSPA", "HSPA"),
	SUB_TYPE11(11, "IDEN", "IDEN"),
	SUB_TYPE12(12, "ct3g", "电信3G"),
	SUB_TYPE13(13, "LTE", "LTE"),
	SUB_TYPE15(15, "HSPAP", "HSPAP"),
	/**
	 * An unknown mobile subtype and an unknown connection keep distinct ids, -2 and -1, but share
	 * the name unknow.
	 */
	UNKNOW_SUB_TYPE(-2, "unknow", "未知类型"),
	UNKNOW_TYPE(-1, "unknow", "未知类型"),
	WIFI_TYPE(0, "wifi", "wifi网络");
	
	private int typeId;
	private String typeName;
	private String label;
	
	private NetworkType(int id, String name, String label) {
		this.typeId = id;
		this.typeName = name;
		this.label = label;
	}
	
	public String getTypeName() {
		return this.typeName;
	}

	/**
	 * 确定当前的网络类型
	 * @param info
	 * @return
	 */
	public static NetworkType fromNetworkInfo (NetworkInfo info) {
		NetworkType networkType = null;
		// A null info returns UNKNOW_TYPE directly.
		if (info == null) {
			return UNKNOW_TYPE;
		}
		else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = WIFI_TYPE;
		}
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Any mobile subtype not listed, e.g. 7 or 14, falls to UNKNOW_SUB_TYPE.
			switch(info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = SUB_TYPE1;
					break;
					
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = SUB_TYPE2;
					break;
					
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = SUB_TYPE3;
					break;
					
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = SUB_TYPE4;
					break;
					
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = SUB_TYPE5;
					break;
					
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = SUB_TYPE6;
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = SUB_TYPE8;
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = SUB_TYPE9;
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = SUB_TYPE10;
					break;
					
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = SUB_TYPE11;
					break;
					
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkType = SUB_TYPE12;
					break;
					
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = SUB_TYPE13;
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = SUB_TYPE15;
					break;
					
				default:
					networkType = UNKNOW_SUB_TYPE;
					break;
			}
		}
		else {
			// Connections that are neither wifi nor mobile, such as ethernet, also report
			// UNKNOW_TYPE.
			networkType = UNKNOW_TYPE;
		}
		
		return networkType;
	}
}
