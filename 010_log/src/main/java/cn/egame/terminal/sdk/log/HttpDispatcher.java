/*
 * Routes requests to a lazily created HttpClientImpl, configured with GET defaults and a shared
 * cache map, or to AltHttpClient when useDefaultClient is false. postRequestSync only delegates to
 * postRequest, and both block the caller.
 */
package cn.egame.terminal.sdk.log;

import java.util.HashMap;

public class HttpDispatcher {

	private static HttpClientImpl client = null;

	private static HashMap cache = new HashMap();

	private static Params httpGetParams = new HttpRequestBuilder()
			.setMethod(0).setRetryCount(0)
			.setTimeout(10000).build();

	private static Params httpPostParams = new HttpRequestBuilder()
			.setMethod(1).setRetryCount(0)
			.setTimeout(10000).build();

	public static boolean useDefaultClient = true;

	public static HttpClientImpl getClient() {
		if (client == null) {
			client = new HttpClientImpl();
			client.setConfig(new HttpConfigBuilder().setEnabled(true)
					.setDefaultParams(httpGetParams).setCache(cache).build());
		}
		return client;
	}

	/**
	 * The HTTP method comes from the request Params, not this method's name; a null request is
	 * passed through as given.
	 */
	public static String postRequest(String url, Params request) {
		String response = null;
		if (useDefaultClient) {
			response = getClient().request(url, request);
		} else {
			response = AltHttpClient.getInstance().request(url, request);
		}

		return response;
	}

	public static String postRequestSync(String url, Params request) {
		return postRequest(url, request);
	}

}
