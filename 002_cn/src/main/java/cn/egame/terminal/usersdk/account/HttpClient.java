/*
 * Copies each request into a new one merged with a default request, then hands it to
 * NetworkClient.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 带默认请求头的异步客户端, 请求经NetworkClient发出
 */
public class HttpClient {

	private HttpRequest defaults = new HttpRequest();

	public void configure(HttpRequest defaults) {
		this.defaults = defaults;
	}

	private HttpRequest withDefaults(HttpRequest options) {
		HttpRequest request = new HttpRequest();
		request.method = options.method;
		request.timeout = options.timeout;
		request.retryCount = options.retryCount;
		request.cacheMode = options.cacheMode;
		request.mode = options.mode;
		request.clientId = options.clientId;
		request.serviceCode = options.serviceCode;
		request.body = options.body;
		request.entity = options.entity;
		// Default headers go in first, so a request header with the same name overrides the
		// default; every other field, params included, comes only from the request, and the
		// default's params are not used.
		request.headers.putAll(defaults.headers);
		request.headers.putAll(options.headers);
		request.params.putAll(options.params);
		return request;
	}

	public void execute(String url, HttpRequest options, JsonResponseHandler handler) {
		NetworkClient.getInstance().execute(url, withDefaults(options), handler);
	}

	public void execute(String url, HttpRequest options, BitmapResponseHandler handler) {
		NetworkClient.getInstance().execute(url, withDefaults(options), handler);
	}
}
