package cn.egame.terminal.sdk.pay.tv;

/**
 * 错误码
 * 
 * @hide
 */
public class FailedCode {
	public static final int ERROR_CODE_FILE_COPY_FAILED = -13; // file copy
																// failed
	public static final int ERROR_CODE_NO_TV_CLIENT = -16; // no tv client
	public static final int ERROR_CODE_USERINFO_FAIL = -17; // can't get user
															// info
	public static final int ERROR_CODE_NO_TVSDK_JAR = -18;
	public static final int ERROR_CODE_DOWN_TV_CLIENT = -19;
	public static final int ERROR_CODE_GET_UA_FAIL = -20;
	public static final int ERROR_CODE_NO_CORE_JAR = -21;
	public static final int ERROR_CODE_NET_CANNOT_DOWNLOAD_CLIENT = -22;//网络不可用，无法下载客户端

	/** ====================参数错误============== */
	public static final int REASON_CODE_ACTIVITY_IS_NULL = -100; // activity was
																	// null
	public static final int REASON_CODE_FEEINFO_IS_NULL = -101; // feeInfo is
																// null
	public static final int REASON_CODE_PACKAGENAME_ERROR = -102; // packagename
																	// error
	public static final int REASON_CODE_APPKEY_INVALID = -103; // appKey error
	public static final int REASON_CODE_TOOLSALIAS_IS_NULL = -105; // ToolsAlias
																	// error
	public static final int REASON_CODE_TOOLSPRICE_IS_NULL = -106; // ToolsPrice
																	// is null
																	// or not
																	// integer

	public static final int REASON_CODE_INIT_FAILED = -200; // initial error
	public static final int REASON_CODE_LISTENER_IS_NULL = -201; // listener is
																	// null

	public static final int REASON_CODE_TOOLSCODE_INVALID = -202; // the alias
																	// is empty
																	// or not
																	// found
	public static final int REASON_CODE_CHANNELID_INVALID = -203; // channel
																	// error
	public static final int REASON_CODE_SERVICE_CODE_INVALID = -204; // serviceId
																		// invalid
	public static final int REASON_CODE_CPPARAM_INVALID = -205; // cpParam was
																// empty or
																// longer than
																// 32
	public static final int REASON_CODE_PAY_CALL_FAST_ERROR = -206; // pay
																	// called
																	// too fast

	/**
	 * 网络错误
	 */
	public static final int REASON_CODE_GET_PAY_NET_ERROR = -302;

	public static final int ERROR_CODE_NO_PERMISSION = -400; // no permission
	public static final int REASON_CODE_MONTH_PAY_ACCOUNT_IS_NULL = -401;
	public static final int REASON_CODE_MONTH_PAY_PRODUCT_NAME_IS_NULL = -402;
}
