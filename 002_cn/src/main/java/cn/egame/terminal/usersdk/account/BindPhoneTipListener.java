/*
 * Single no-argument callback for a bind-phone tip.
 */
package cn.egame.terminal.usersdk.account;

public interface BindPhoneTipListener {

	void onBindPhoneTip();
}
