package cn.egame.terminal.usersdk.account;

public interface SyncCallback {
	
	void onStart();
	
	void onResult(String result);
	
	void onData(String data);
	
	void onError(AuthException exception);
}
