/*
 * One-method reset hook; BindPhoneWithCardView keeps an instance in its listener field.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 当绑定出错时的回调接口
 *
 */
public interface BindPhoneListener {
	public void onReset();
}
