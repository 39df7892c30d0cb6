package cn.egame.terminal.usersdk.account;

/**
 * Reports one of three outcomes: data, an exception, or a failed request.
 */
public interface ResultCallback {

	/**
	 * 成功时调用
	 * 
	 * @param data
	 */
	void onSuccess(Object data);
	
	/**
	 * 失败时调用
	 * 
	 * @param error
	 */
	void onError(Exception error);

	/**
	 * 请求失败时调用
	 */
	void onRequestFailed();
}
