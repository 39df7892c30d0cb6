/*
 * Drives BindPhoneNoCardView's get-code button through a countdown: each tick shows the remaining
 * seconds and disables it, and finishing re-enables it with resend text.
 */
package cn.egame.terminal.usersdk.account;

class CountdownCallback implements CountdownListener {
	final BindPhoneNoCardView owner;

	CountdownCallback(BindPhoneNoCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onTick(int second) {
		owner.getCodeButton.setText(second + "s后重新发送");
		owner.getCodeButton.setEnabled(false);

	}

	@Override
	public void onFinish() {
		owner.getCodeButton.setText("重新发送");
		owner.getCodeButton.setEnabled(true);
	}
}
