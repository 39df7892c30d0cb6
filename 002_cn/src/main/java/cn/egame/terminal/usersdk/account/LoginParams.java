/*
 * Plain holder for one password login. loginType is boxed, so it can be left null.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 密码登录(password grant)参数
 */
class LoginParams {
	String clientId;
	String clientSecret;
	String username;
	String password;
	String imsi;
	String from;
	String deviceNo;
	String captcha;
	String captchaToken;
	Integer loginType;
}
