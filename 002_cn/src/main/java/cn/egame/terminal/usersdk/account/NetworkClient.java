/*
 * Runs HTTP requests on a cached thread pool and delivers each result or failure on the main
 * thread through a Handler bound to the main Looper. request and its alias send parse the reply
 * body as a JSONObject through a ResponseCallback. The execute overloads hand the reply text to a
 * JsonResponseHandler, or decode the bytes into a Bitmap for a BitmapResponseHandler. Every path
 * fetches its bytes through load, which retries connect and can move on to backup hosts registered
 * with setHostUrls for the request's service code.
 */
package cn.egame.terminal.usersdk.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 异步HTTP客户端: 请求在工作线程执行, 结果回到主线程
 */
public class NetworkClient {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static NetworkClient instance;
	/**
	 * A cached pool makes a new thread for each concurrent request and reuses idle ones, so no
	 * request waits in a queue behind another.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main Looper, so every callback posted through it runs on the UI thread,
	 * whichever worker produced it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 业务编号 -> 备用主机 */
	private final Map<String, List<String>> hostUrls = new HashMap<String, List<String>>();

	/**
	 * Lazily creates the one shared client. It is synchronized so that two threads calling it
	 * first cannot each build their own pool and host map.
	 */
	public static synchronized NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}
		return instance;
	}

	/**
	 * Replaces any earlier list for the same service code. load looks the list up at the start of
	 * each call, so a change affects only requests loaded after it.
	 */
	public void setHostUrls(String serviceCode, List<String> hosts) {
		hostUrls.put(serviceCode, hosts);
	}

	/**
	 * A parse failure in callback.parse is wrapped as RequestError code 2. Failures from load
	 * arrive already wrapped: code 1 for an IOException, code 3 for a status other than 200.
	 * Either kind reaches onError on the main thread.
	 */
	public <T> void request(final String url, final HttpRequest request, final ResponseCallback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text = new String(load(url, request), UTF8);
					T result;
					try {
						// parse runs on the worker thread, so it must not touch views. Only
						// onSuccess and onError run on the main thread.
						result = callback.parse(new JSONObject(text));
					} catch (Exception e) {
						throw new RequestError(e, 2);
					}
					post(callback, result, null);
				} catch (RequestError e) {
					post(callback, null, e);
				}
			}
		});
	}

	public <T> void send(String url, HttpRequest request, ResponseCallback<T> callback) {
		request(url, request, callback);
	}

	/**
	 * Uses a new HttpRequest with its default fields.
	 */
	public void execute(String url, JsonResponseHandler handler) {
		execute(url, new HttpRequest(), handler);
	}

	/**
	 * Unlike request, this catches any Exception, so a runtime failure in load or parseJson still
	 * reaches onFailure. Anything that is not already a RequestError is wrapped with code 2.
	 */
	public void execute(final String url, final HttpRequest request, final JsonResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text = new String(load(url, request), UTF8);
					// Final so that the main-thread Runnable can capture it. handleResponse
					// receives it untyped, which is why the unchecked warning is suppressed below.
					final Object result;
					try {
						result = handler.parseJson(text);
					} catch (Exception e) {
						throw new RequestError(e, 2);
					}
					NetworkClient.this.handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							handler.handleResponse(result);
						}
					});
				} catch (final Exception e) {
					NetworkClient.this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e instanceof RequestError ? (RequestError) e : new RequestError(e, 2));
						}
					});
				}
			}
		});
	}

	/**
	 * Only RequestError is caught. BitmapFactory returns null for bytes it cannot decode, and that
	 * null is delivered to handleResponse as a success.
	 */
	public void execute(final String url, final HttpRequest request, final BitmapResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = load(url, request);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					NetworkClient.this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.handleResponse(bitmap);
						}
					});
				} catch (final RequestError e) {
					NetworkClient.this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
						}
					});
				}
			}
		});
	}

	/**
	 * error decides the branch. A null error always means onSuccess, even with a null result.
	 */
	private <T> void post(final ResponseCallback<T> callback, final T result, final RequestError error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					callback.onError(error);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	/**
	 * 执行请求, 网络失败时按重试次数重试, 并依次换用该业务的备用主机
	 */
	byte[] load(String url, HttpRequest request) throws RequestError {
		// Backup hosts apply only when the request names a service code that has a registered
		// list. Otherwise hosts stays null and only plain retries happen.
		List<String> hosts = request.serviceCode == null ? null : hostUrls.get(request.serviceCode);
		RequestError last = null;
		int hostIndex = 0;
		// Total attempts are retryCount + 1, plus one for each backup host. Example: retryCount 2
		// with two hosts gives five attempts, three on the given url and then one on each host.
		for (int i = 0; i <= request.retryCount + (hosts == null ? 0 : hosts.size()); i++) {
			try {
				// Only an IOException leads to another attempt. A RequestError from connect, such
				// as a non-200 status, leaves load at once.
				return connect(url, request);
			} catch (IOException e) {
				last = new RequestError(e, 1);
				// Hosts are switched in only after the first retryCount attempts on the original
				// url have failed. Each later failure moves to the next host until the list runs
				// out.
				if (i >= request.retryCount && hosts != null && hostIndex < hosts.size()) {
					URL old;
					try {
						old = new URL(url);
					} catch (IOException bad) {
						// A url that cannot be parsed ends the loop, and the last network error is
						// thrown.
						break;
					}
					String host = hosts.get(hostIndex++);
					url = (host.contains("://") ? host : old.getProtocol() + "://" + host) + old.getFile();
				}
			}
		}
		throw last;
	}

	private byte[] connect(String url, HttpRequest request) throws IOException, RequestError {
		// Copies the map so that adding client_id does not change the caller's HttpRequest.
		Map<String, String> params = new HashMap<String, String>(request.params);
		if (request.clientId != null) {
			params.put("client_id", request.clientId);
		}
		ParamBuilder query = new ParamBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.put(param.getKey(), param.getValue());
		}
		// The request becomes a POST when method is 1 or it carries a body or an entity. Otherwise
		// the params travel in the query string.
		boolean post = request.method == 1 || request.body != null || request.entity != null;
		if (!post && query.toString().length() > 0) {
			// No '?' in the url yet adds one. A url that already ends in '?' or '&' gets nothing
			// extra, and any other url gets '&'. Example: a.json?x=1 with client_id c becomes
			// a.json?x=1&client_id=c. The order of the params follows the HashMap.
			url += (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// One timeout value, in milliseconds, is used both for connecting and for each read.
		conn.setConnectTimeout(request.timeout);
		conn.setReadTimeout(request.timeout);
		for (Map.Entry<String, String> header : request.headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		// 写请求体或读应答出错时也断开连接
		try {
			if (post) {
				conn.setDoOutput(true);
				byte[] body;
				// The body is chosen in this priority: the entity first, then the string body as
				// JSON, then the params as a urlencoded form. So when an entity or body is set,
				// the params and client_id are not sent at all.
				if (request.entity != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					request.entity.writeTo(out);
					body = out.toByteArray();
					conn.setRequestProperty("Content-Type", request.entity.getContentType().getValue());
				} else if (request.body != null) {
					body = request.body.getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/json");
				} else {
					body = query.toString().getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
				} finally {
					os.close();
				}
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// Any status other than 200, including other 2xx codes, becomes RequestError code
				// 3, and load does not retry it.
				throw new RequestError("HTTP " + status, 3);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				// Copies the reply in 4 KB chunks until read reports the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
