/*
 * Moves logs from callers to the log server, sending them at once or caching them to a file for
 * later. The constructor starts a background handler thread and posts an init runnable.
 * loadMetaData pushes manifest values into DeviceInfo, gathers device data and fetches the remote
 * config when LogUtils says it is due. uploadLog sends a record online only when the stored policy
 * allows it and the device is connected, and it caches the record otherwise; a failed send is
 * cached as well. flushCache replays cached entries and, when due, posts the pending log file to
 * the error endpoint. host, logUrl and workHandler are static state shared by every caller.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.AbstractHttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the remote config, uploads sessions and events, and caches them in a
 * local file when they cannot be uploaded.
 */
public class BaseLog {

	/**
	 * Stored in LogPreferences; uploadLog sends immediately only on POLICY_ON_LINE, and any other
	 * stored value makes it cache.
	 */
	public static final int POLICY_OFF_LINE = 0x00;
	public static final int POLICY_ON_LINE = 0x01;

	private static String host = "api.example";
	/**
	 * When this is empty, sendLogOnline falls back to the default log path on host.
	 */
	private static String logUrl = null;

	private static String getHost() {
		return "http://" + host;
	}

	private static String getLogUrl() {
		return getHost() + "/api/v2/egame/log.json";
	}

	private static String getErrorLogUrl() {
		return getHost() + "/api/v2/egame/log_error.json";
	}

	private static String getConfigUrl() {
		return getHost() + "/api/v2/egame/log/config.json?";
	}

	public static void setHostUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			url = "api.example";
		}
		host = url;
	}

	/**
	 * Each constructor run starts a new thread and replaces this shared handler.
	 */
	protected static Handler workHandler = null;

	protected BaseLog(Context context) {
		HandlerThread t = new HandlerThread("SdkLog");
		t.start();
		workHandler = new Handler(t.getLooper());
		workHandler.post(new InitRunnable(this, context));
	}

	/**
	 * String.valueOf turns a missing meta-data key into "null", which the DeviceInfo setters
	 * ignore. If the package lookup fails, the setters are skipped, but device collection and the
	 * config check still run.
	 */
	protected static void loadMetaData(Context context) {
		Bundle bundle = null;
		try {
			bundle = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;

		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("SDK_LOG", e.getLocalizedMessage());
		}

		if (bundle != null) {
			DeviceInfo.setAppKey(context,
					String.valueOf(bundle.get("egame_app_key")));
			DeviceInfo.setChannelId(context,
					String.valueOf(bundle.get("egame_channel_id")));
			String from = String.valueOf(bundle.get("egame_sdk_from"));
			DeviceInfo.setFrom(context, from);
		}

		DeviceInfo.collectDeviceInfo(context);
		// The cached URL is loaded first so that an earlier config override applies before any new
		// config arrives.
		logUrl = LogPreferences.getLogUrl(context);
		if (LogUtils.shouldUpdateConfig(context)) {
			fetchRemoteConfig(context);
		}
	}

	/**
	 * Fetches the remote config and updates the record policy and log url.
	 */
	private static void fetchRemoteConfig(Context context) {
		String ret = HttpSender.send(
				getConfigUrl() + "app_key="
						+ DeviceInfo.getAppKey(context), null);
		// An empty response leaves the stored policy, URL and update time unchanged.
		if (TextUtils.isEmpty(ret)) {
			return;
		}
		try {
			JSONObject jObj = new JSONObject(ret);
			// getInt throws when "code" is missing, so that case goes to the catch block rather
			// than returning here.
			if (jObj.getInt("code") != 0) {
				return;
			}
			JSONObject extJson = jObj.getJSONObject("ext");
			// Only a status of 1 enables online sending; any other value, such as 0 or 2, selects
			// caching.
			if (extJson.getInt("log_switch_status") == 1) {
				LogPreferences.setRecordPolicy(context, POLICY_ON_LINE);
			} else {
				LogPreferences.setRecordPolicy(context, POLICY_OFF_LINE);
			}
			// optString yields "" when the key is absent, so the current URL is kept.
			String url = extJson.optString("log_url");
			if (!TextUtils.isEmpty(url)) {
				LogPreferences.setLogUrl(context, url);
				logUrl = url;
			}
			LogPreferences.setUpdateCfgTime(context,
					System.currentTimeMillis());
		} catch (JSONException e) {
			Logger.log("SDK_LOG", "json error.");
			// Malformed config forces online sending, and the update time is not stored.
			LogPreferences.setRecordPolicy(context, POLICY_ON_LINE);
		}
	}

	protected static void uploadLog(Context context, LogParams logParams) {
		String params = DeviceInfo.buildLogParams(context, logParams);
		if (LogPreferences.getRecordPolicy(context) != POLICY_ON_LINE
				|| !NetworkState.isConnected(context)) {
			cacheLog(context, params);
		} else {
			sendLogOnline(context, params);
		}
	}

	/**
	 * upload the events.
	 */
	private static void sendLogOnline(Context context, String params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("req_log", params);
		// Uses a 10 s timeout and 2 retries.
		HttpRequest request = new HttpRequestBuilder().setMethod(1)
				.setParams(map)
				.setTimeout(10000)
				.setRetries(2).build();

		String url = null;
		if (!TextUtils.isEmpty(logUrl)) {
			url = logUrl;
		} else {
			url = getLogUrl();
		}
		String ret = HttpSender.send(url, request);
		// An empty response counts as a failure, and the record is written to the file cache so it
		// is kept.
		if (TextUtils.isEmpty(ret)) {
			// error.
			cacheLog(context, params);
		}
	}

	/**
	 * post cached log file.
	 */
	private static boolean uploadPendingLogs(Context context)
			throws IOException {
		// Reads the whole pending file into memory before building one request body.
		InputStream logStream = LogFileCache.openPendingLogStream();
		ByteChunkList bodyByteArray = new ByteChunkList();
		byte[] tmpByteArray = new byte[8192];
		// Read the whole file into chunks, flushing the buffer once it is half full.
		int len = 0;
		int off = 0;
		while (len != -1) {
			// Example: reads of 3000 and 2000 bytes give off 5000, which is at least 4096, so 5000
			// bytes are appended. At end of stream the remainder is appended, possibly 0 bytes,
			// and the copy loop below skips such chunks.
			len = logStream.read(tmpByteArray, off, tmpByteArray.length - off);
			if (len != -1) {
				off += len;
			}
			if (len != -1 && off < tmpByteArray.length / 2) {
				continue;
			}
			bodyByteArray.append(tmpByteArray, 0, off);
			off = 0;
		}
		logStream.close();
		AbstractHttpEntity httpEntity = null;
		synchronized (bodyByteArray) {
			// The chunks are copied in order into one array of the total length, and each chunk is
			// recycled after its copy.
			byte[] tmpArray = new byte[bodyByteArray.totalLength()];
			int i = 0;
			while (true) {
				ByteChunk bc = bodyByteArray.poll();
				if (bc == null) {
					break;
				}
				if (bc.length != 0) {
					System.arraycopy(bc.data, 0, tmpArray, i, bc.length);
					i += bc.length;
				}
				bc.recycle();
			}
			httpEntity = LogUtils.buildRequestEntity(tmpArray);
		}
		if (httpEntity == null) {
			// When no entity can be built, the method returns false, which keeps the pending file
			// for a later attempt.
			return false;
		}
		httpEntity.setContentType("text/plain");
		// The signed base parameters carry no record-specific fields.
		String p = DeviceInfo.buildLogParams(context, null);
		Map<String, String> map = new HashMap<String, String>();
		map.put("req_log", p);
		HttpRequest request = new HttpRequestBuilder().setMethod(1)
				.setParams(map)
				.setTimeout(10000)
				.setEntity(httpEntity).setRetries(0).build();
		String ret = HttpSender.sendWithEntity(getErrorLogUrl(),
				request);
		// A non-empty response counts as success, which lets flushCache delete the file.
		if (!TextUtils.isEmpty(ret)) {
			return true;
		}
		return false;
	}
	

	/**
	 * cache the events to local file cache.
	 */
	private static void cacheLog(Context context, String params) {
		LogFileCache.writeCachedLog(context, params);
	}

	protected static void flushCache(Context context) {
		// Cached entries are handed to UploadCachedRunnable; the pending file is deleted and the
		// time is stored only after a successful upload, and an IOException leaves both untouched.
		LogFileCache.readCachedLogs(context, new UploadCachedRunnable(context));
		if (LogUtils.shouldUploadErrorLog(context)) {
			try {
				if (uploadPendingLogs(context)) {
					LogFileCache.deletePendingLog();
					LogPreferences.setUploadErrorlogTime(context,
							System.currentTimeMillis());
				}
			} catch (IOException e) {
				Logger.log("SDK_LOG", e.getLocalizedMessage());
			}
		}
	}

}
