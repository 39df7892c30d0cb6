/*
 * Runs the same countdown on VerifyCodeView's resend button: a tick at 30 shows "30s后重新发送" and
 * disables it, and finishing restores and re-enables it.
 */
package cn.egame.terminal.usersdk.account;

class VerifyCountdownCallback implements CountdownListener {
	final VerifyCodeView owner;

	VerifyCountdownCallback(VerifyCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void onTick(int second) {
		owner.resendButton.setText(second + "s后重新发送");
		owner.resendButton.setEnabled(false);

	}

	@Override
	public void onFinish() {
		owner.resendButton.setText("重新发送");
		owner.resendButton.setEnabled(true);
	}
}
