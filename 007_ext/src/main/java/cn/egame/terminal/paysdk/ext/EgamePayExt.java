/*
 * Declares four negative reason codes and a native getPayCode method, whose code comes from the
 * egamepay_ext library that loads when the class initializes.
 */
package cn.egame.terminal.paysdk.ext;

import android.content.Context;

public class EgamePayExt {
	
    public static final int REASON_CODE_FEEINFO_IS_NULL = -101;

    public static final int REASON_CODE_APPKEY_INVALID = -103;

    public static final int REASON_CODE_TOOLSCODE_INVALID = -202;

    public static final int REASON_CODE_CHANNELID_INVALID = -203;
	
	
    /**
     * 获取支付代码
     * @param context Android上下文
     * @param payInfo 计费点数据
     * @param payInstanceId 支付对象实例id
     * @return 支付代码
     */
    public static native String getPayCode(Context context,String payInfo, long payInstanceId);

    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError during class
        // initialization, so getPayCode is never reachable.
        System.loadLibrary("egamepay_ext");
    }
	
	
}
