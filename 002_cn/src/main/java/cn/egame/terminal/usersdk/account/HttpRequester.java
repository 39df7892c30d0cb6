/*
 * Static entry point for HTTP calls. Each method uses the shared HttpClient when useAsync is true,
 * or the NetworkClient singleton when it is false, and passes the handler on.
 */
package cn.egame.terminal.usersdk.account;

import java.util.HashMap;

public class HttpRequester {
	
	/**
	 * Built on the first getClient call and configured once with the headers map.
	 */
	private static HttpClient client = null;
	private static HashMap headers = new HashMap();
	/**
	 * Method 0 with no retries; postOptions below uses method 1.
	 */
	private static HttpRequest defaultOptions = new RequestBuilder().setMethod(0)
			.setRetryCount(0)
			.build();
	private static HttpRequest postOptions = new RequestBuilder().setMethod(1)
			.setRetryCount(0)
			.build();
	public static HttpClient getClient() {
		if (client == null) {
			client = new HttpClient();
			client.configure(new HttpClientBuilder().setHeaders(headers)
					.build());
		}
		return client;
	}

	/**
	 * Public switch that is read on every call, so changing it only affects requests made
	 * afterwards.
	 */
	public static boolean useAsync = true;

	public static void requestJson(String url, JsonResponseHandler handler) {
		if (useAsync) {
			getClient().execute(url, defaultOptions, handler);
		} else {
			// Unlike the async path and the three-argument overload, this call passes no options
			// object.
			NetworkClient.getInstance().execute(url, handler);
		}
	}

	public static void postJson(String url, JsonResponseHandler handler) {
		requestJson(url, postOptions, handler);
	}

	/** 参数作POST表单发送, 密码、验证码与令牌不进URL */
	public static void postJson(String url, ParamBuilder params, JsonResponseHandler handler) {
		requestJson(url, new RequestBuilder().setMethod(1).setParams(params.toMap()).build(), handler);
	}

	public static void requestJson(String url, HttpRequest options,
			JsonResponseHandler handler) {
		if (useAsync) {
			getClient().execute(url, options, handler);
		} else {
			NetworkClient.getInstance().execute(url, options, handler);
		}
	}

	public static void requestRaw(String url, BitmapResponseHandler handler) {
		if (useAsync) {
			getClient().execute(url, defaultOptions, handler);
		} else {
			NetworkClient.getInstance().execute(url, defaultOptions, handler);
		}
	}
}
