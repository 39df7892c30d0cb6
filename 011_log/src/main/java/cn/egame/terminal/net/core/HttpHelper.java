/*
 * Performs one HTTP request with retries on the Apache client and returns the open response on
 * status 200. Each attempt builds a fresh DefaultHttpClient with the chosen timeouts. It adds the
 * config's common headers, then the per-call headers, and shuts the client down if the attempt
 * fails. After the last failure the final IOException is thrown.
 */
package cn.egame.terminal.net.core;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 执行一次请求: GET(0)/POST(1), 公共头与请求头, 超时, 失败重试; 只接受 HTTP 200
 */
class HttpHelper {

	static HttpCall execute(String url, TubeConfig config, TubeOptions options)
			throws IOException {
		if (null == options) {
			options = config.defaultOptions;
		}
		IOException error = null;
		// retryCount counts extra attempts: a value of 2 allows up to three requests.
		for (int i = 0; i <= options.retryCount; i++) {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, options.connectTimeout);
			HttpConnectionParams.setSoTimeout(params, options.readTimeout);
			DefaultHttpClient client = new DefaultHttpClient(params);
			HttpRequestBase request;
			// Only 1 selects POST with options.entity; any other value sends a GET.
			if (options.httpMethod == 1) {
				HttpPost post = new HttpPost(url);
				post.setEntity(options.entity);
				request = post;
			} else {
				request = new HttpGet(url);
			}
			addHeaders(request, config.commonHeaders);
			addHeaders(request, options.headers);
			try {
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					// On success the client is not shut down; it is handed to HttpCall along with
					// the request and entity.
					return new HttpCall(client, request, response.getEntity());
				}
				// Any status other than 200 becomes an IOException carrying the status line and
				// counts as a failed attempt.
				error = new IOException(response.getStatusLine().toString());
			} catch (IOException e) {
				error = e;
			}
			client.getConnectionManager().shutdown();
		}
		throw error;
	}

	private static void addHeaders(HttpRequestBase request, Map headers) {
		if (null == headers) {
			return;
		}
		Iterator it = headers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry header = (Map.Entry) it.next();
			// String.valueOf turns a null key or value into the text null; addHeader appends, so a
			// name present in both maps is sent twice.
			request.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
		}
	}

	static String readEntity(HttpEntity entity) throws IOException {
		// UTF-8 applies only when the entity declares no charset.
		return EntityUtils.toString(entity, "UTF-8");
	}
}
