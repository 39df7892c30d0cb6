/*
 * Logs in with the phone and password after binding, through a PasswordLoginClient built once in
 * the constructor. bind calls loginWithoutClear and reports the new token to the listener.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

/**
 * 手机号绑定成功后, 用手机号和密码登录取得新的令牌
 */
public class PhoneBinder {
	private final PasswordLoginClient client;

	public PhoneBinder(Context context, String clientId, String clientSecret, String phone, String password, String from) {
		client = new PasswordLoginClient(context, clientId, clientSecret, phone, password, from);
	}

	public void bind(TokenListener listener) {
		client.loginWithoutClear(listener);
	}
}
