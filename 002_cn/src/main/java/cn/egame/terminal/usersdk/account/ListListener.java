/*
 * Receives refresh and load-more requests from a list.
 */
package cn.egame.terminal.usersdk.account;

public interface ListListener {

	void onRefresh();

	void onLoadMore();
}
