/*
 * Callback for VerifyCodeView's resend request. Every method is empty, so the resend's success,
 * interval and errors are all ignored.
 */
package cn.egame.terminal.usersdk.account;

class EmptyRequestCallback implements RegisterListener {
	final VerifyCodeView owner;

	EmptyRequestCallback(VerifyCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int code) {
	}

	@Override
	public void onInterval(int interval) {
	}

	@Override
	public void onError(int code, String error) {
	}
}
