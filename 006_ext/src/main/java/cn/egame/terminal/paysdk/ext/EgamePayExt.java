/*
 * Loads a native library when the class is first initialized and exposes one native call returning
 * a pay code, plus negative reason-code constants.
 */
package cn.egame.terminal.paysdk.ext;

import android.content.Context;

public class EgamePayExt {
	static {
		// If loading fails, class initialization throws, so getPayCode cannot be reached.
		System.loadLibrary("egamepay_ext");
	}

	public native static String getPayCode(Context c, String appKey, long version, String toolsCode);

	public static final int REASON_CODE_FEEINFO_IS_NULL = -101;
	public static final int REASON_CODE_APPKEY_INVALID = -103;
	public static final int REASON_CODE_TOOLSCODE_INVALID = -202;
	public static final int REASON_CODE_CHANNELID_INVALID = -203;

}
