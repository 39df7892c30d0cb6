/*
 * Keeps a context and an access token and sends requests with the token appended as a query
 * parameter through HttpRequester. Each response goes to the callback through a
 * TokenValidatingHandler built with this ApiHost. All three host getters return the same ApiUrls
 * base URL.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

import org.json.JSONObject;

/**
 * OAuth接口的主机与带令牌的请求
 */
public class ApiHost {

	protected Context context;
	protected String accessToken;

	public ApiHost(Context context, TokenInfo token) {
		this(context, token == null ? null : token.getAccessToken());
	}

	public ApiHost(Context context, String accessToken) {
		this.context = context;
		this.accessToken = accessToken;
	}

	public static String getBaseUrl() {
		return ApiUrls.scheme + ApiUrls.apiHost;
	}

	public static String getHost() {
		return getBaseUrl();
	}

	public static String getDefaultHost() {
		return getBaseUrl();
	}

	/**
	 * 令牌失效时接口返回的code
	 */
	public boolean isTokenValid(JSONObject json) {
		// A missing code falls back to 0, so only an explicit -10001 marks the token as invalid.
		int code = json.optInt("code", 0);
		return code != -10001;
	}

	/**
	 * 附带access_token请求, 结果经TokenValidatingHandler交给callback
	 */
	public void request(String url, int method, SyncCallback callback) {
		String full = url + new ParamBuilder().put("access_token", accessToken);
		HttpRequester.requestJson(full, new RequestBuilder().setMethod(method).build(),
				new TokenValidatingHandler(this, callback));
	}
}
