package cn.egame.terminal.usersdk.account;

class MessageListListener2 implements ListListener {
	private final AccountMessageView messageView;
	
	MessageListListener2(AccountMessageView messageView) {
		this.messageView = messageView;
	}
	
	public void onRefresh() {
	}

	public void onLoadMore() {
		this.messageView.loadMessages();
	}
}
