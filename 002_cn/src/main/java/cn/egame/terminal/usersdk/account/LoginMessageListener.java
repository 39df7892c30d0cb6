/*
 * Callback pair: a message with its timestamp, and a hide notice.
 */
package cn.egame.terminal.usersdk.account;

public interface LoginMessageListener{
	void onMessage(String message,String timestamp);
	void onHide();
}
