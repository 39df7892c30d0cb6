/*
 * Relays an SMS code check result to a recovery listener, reporting step 0 on success.
 */
package cn.egame.terminal.usersdk.account;

class ValidateCodeCallback implements SmsCallback {

	final AccountRecovery owner;
	final RecoveryListener listener;

	ValidateCodeCallback(AccountRecovery owner, RecoveryListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int type, int extra) {
		listener.onStepDone(0);
	}

	@Override
	public void onFailure(int code) {
		// Only -100005 means a wrong code; any other failure is reported as a network error.
		if (code == -100005) {
			listener.onError(-10005, "VERIFY VALIDATE CODE ERROR.");
		}else {
			listener.onError(-10003, "Network error.");
		}
	}

}
