/*
 * Identifies the mobile operator from an IMSI by matching its leading digits against each
 * operator's prefix list. fromImsi checks telecom, then mobile, then unicom, and returns the first
 * operator with a matching prefix; empty input or no match gives NOT_DEFINE.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

public enum Operator {
    CHINA_TELECOM(1, "中国电信", new String[]{"46003", "46005", "46011"}),
    CHINA_MOBILE(2, "中国移动", new String[]{"46020", "46000", "46002", "46007"}),
    CHINA_UNICOM(3, "中国联通", new String[]{"46001", "46006"}),
    NOT_DEFINE(4, "未定义", new String[]{});

    private int code;
    private String name;
    private String[] prefixes;

    Operator(int code, String name, String[] prefixes) {
        this.code = code;
        this.name = name;
        // The prefix array is copied, so the enum's list does not share the array passed in.
        this.prefixes = new String[prefixes.length];
        System.arraycopy(prefixes, 0 ,this.prefixes, 0, prefixes.length);
    }

    public int getCode() {
        return code;
    }

    public static Operator fromImsi(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return NOT_DEFINE;
        }
        for (String prefix : CHINA_TELECOM.prefixes) {
            // A match needs the IMSI to begin with a prefix, e.g. "4600112345" fails both earlier
            // loops and returns CHINA_UNICOM here through "46001".
            if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
                return CHINA_TELECOM;
            }
        }
        for (String prefix : CHINA_MOBILE.prefixes) {
            if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
                return CHINA_MOBILE;
            }
        }

        for (String prefix : CHINA_UNICOM.prefixes) {
            if (prefix.equals(imsi) || imsi.startsWith(prefix)) {
                return CHINA_UNICOM;
            }
        }
        return NOT_DEFINE;
    }
}
