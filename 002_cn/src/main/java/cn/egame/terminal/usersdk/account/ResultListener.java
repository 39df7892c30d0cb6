/*
 * Receives a gift claim result, or an error code such as -1.
 */
package cn.egame.terminal.usersdk.account;

public interface ResultListener {

	void onResultInfo(GiftResult result);

	void onError(int code);
}
