/*
 * Negative result codes for the user module, numbered one apart from -10000 down to -10016, so
 * each value is unique. EgameUserActivity also receives TOEKN_INVALID as an activity result code.
 */
package egame.terminal.usersdk;

import cn.egame.terminal.usersdk.EgameKeep;

/**
 * 请求返回码,异常错误码,完成登陆业务结果码
 */
public interface ErrorCode extends EgameKeep{
	/**
	 * 网络异常
	 */
	public static final int UNKONW_NETWORK_ERROR =-10000;
	
	/**
	 * 登陆验证失败
	 */
	public static final int TOEKN_INVALID =-10001;
	
	/**
	 * 页面跳转失败
	 */
	public static final int URL_JUMP_FAILED =-10002;
	
	/**
	 * 返回数据解析失败
	 */
	public static final int DATA_ANALYZE_ERROR =-10003;
	
	/**
	 * 获取Token失败
	 */
	public static final int TOKEN_FAILED=-10004;
	
	/**
	 * 未识别运营商/本机号码解析失败
	 */
	public static final int UNKONW_OPERATOR =-10005;
	
	/**
	 * 获取短信中心号码失败
	 */
	public static final int GET_CENTER_NUMBER =-10006;
	
	/**
	 * 注册手机号码失败
	 */
	public static final int REGIST_PHONE_FAILED=-10007;
	
	/**
	 * 上行下行参数错误
	 */
	public static final int SMSUP_ILLEAGAL_PARAM  =-10008;
	
	/**
	 * 手机号码已经存在
	 */
	public static final int PHONE_EXISTED=-10009;
	
	/**
	 * 短信下行网络出错
	 */
	public static final int SMSDOWN_NEWWORK_ERROR=-10010;
	
	/**
	 * 手机网络请求出错
	 */
	public static final int PHONE_NETWORK_ERROR=-10011;
	
	/**
	 * 获取账号名称信息失败
	 */
	public static final int ACCOUNT_INFO_ERROR=-10012;


	/**
	 * 未识别的手机号码
	 */

	public static final int NUMBER_ILLEAGLE=-10013;

	/**
	 * This is a separate value from UNKONW_NETWORK_ERROR (-10000) and PHONE_NETWORK_ERROR
	 * (-10011), so callers must compare the exact constant.
	 */
	public static final int NETWORK_ERROR=-10014;
	
	/**
	 * 如果服务器无响应,捕获为网络异常,无响应
	 */
	public static final int BIND_NORESPONSE_ERROR=-10015;
	

	/**
	 * This is the last code in the sequence; a new code would take -10017 to keep the range
	 * contiguous.
	 */
	public static final int ACCOUNT_NOT_EXIST=-10016;

}
