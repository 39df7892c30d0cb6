package cn.egame.terminal.usersdk.account;

public interface RecoveryListener {

	/**
	 * PhoneCheckCallback passes the server's extra value here, before onStepDone.
	 */
	void onSuccess(int count);

	void onError(int errorCode, String message);

	// Called with 0 once the current step has finished
	void onStepDone(int resultCode);

}
