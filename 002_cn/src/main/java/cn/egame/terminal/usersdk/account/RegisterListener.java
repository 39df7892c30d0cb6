package cn.egame.terminal.usersdk.account;

public interface RegisterListener {

	void onCode(int code);

	void onStatus(int status);

	void onError(int code, String message);
}
