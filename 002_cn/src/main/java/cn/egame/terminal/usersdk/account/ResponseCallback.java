/*
 * A JSON response is first parsed into T, then delivered as a result or an error.
 */
package cn.egame.terminal.usersdk.account;

import org.json.JSONObject;

/**
 * JSON响应的回调: parse在工作线程, 其余在主线程
 */
public interface ResponseCallback<T> {

	T parse(JSONObject json) throws Exception;

	void onSuccess(T result);

	void onError(RequestError error);
}
