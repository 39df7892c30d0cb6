/*
 * Three-step handler for text responses: parse the text, then deliver a result or a failure.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 文本响应的回调: parseJson在工作线程, 其余在主线程
 */
public interface JsonResponseHandler<T> {

	T parseJson(String data) throws Exception;

	void handleResponse(T result);

	void onFailure(RequestError error);
}
