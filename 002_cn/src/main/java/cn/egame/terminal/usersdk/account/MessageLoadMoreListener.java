/*
 * Inbox list listener that reloads messages on load-more and ignores refresh.
 */
package cn.egame.terminal.usersdk.account;

class MessageLoadMoreListener implements ListListener {
	private final AccountMessageView messageView;
	
	MessageLoadMoreListener(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onRefresh() {
	}

	public void onLoadMore() {
		this.messageView.loadMessages();
	}
}
