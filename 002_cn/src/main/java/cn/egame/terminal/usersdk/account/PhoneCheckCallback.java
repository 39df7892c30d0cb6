/*
 * Passes the result of a phone check or code request on to RecoveryListener for AccountRecovery.
 */
package cn.egame.terminal.usersdk.account;

class PhoneCheckCallback implements SmsCallback {

	final AccountRecovery owner;
	private RecoveryListener listener;

	public PhoneCheckCallback(AccountRecovery owner, RecoveryListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int type, int extra) {
		// The type argument is ignored: extra goes to onSuccess, and then the step is marked done.
		listener.onSuccess(extra);
		listener.onStepDone(0);
	}

	@Override
	public void onFailure(int code) {
		if (code == -5) {
			listener.onError(-5, "The username is null or empty.");
		} else if (code == -100004) {
			// Server code -100004 is reported as -10004.
			listener.onError(-10004, "The username is not register.");
		} else {
			listener.onError(-10003, "GetValidateCodeWithPhoneCheck Error.");
		}
	}
}
