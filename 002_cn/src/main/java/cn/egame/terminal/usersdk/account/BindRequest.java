/*
 * Plain holder of the bind request's fields, all public and unset until the caller fills them.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 绑定帐号请求参数
 */
public class BindRequest {
	public int type;
	public String account;
	public String password;
	public String clientId;
	public String source;
	public String verifyCode;
	/** 访问令牌 */
	public String accessToken;
	/** IMSI */
	public String imsi;
	/** IMEI */
	public String imei;
}
