package cn.egame.terminal.usersdk.account;

/**
 * 领号/淘号结果: resultCode为接口code, code为1时已无号可领(改为淘号), message为激活码或提示
 */
public class GiftResult {
	public int resultCode;
	public int code;
	public String message;
}
