package cn.egame.terminal.usersdk.account;

class EmptyRequestCallback implements RegisterListener {
	final VerifyCodeView owner;

	EmptyRequestCallback(VerifyCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void onCode(int code) {
	}

	@Override
	public void onStatus(int status) {
	}

	@Override
	public void onError(int code, String error) {
	}
}
