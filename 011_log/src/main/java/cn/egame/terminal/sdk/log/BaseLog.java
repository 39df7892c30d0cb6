/*
 * Sends log records to a stats server over HTTP, and caches them in a file when the stored policy
 * is offline, the network is down, or the request returns nothing. The constructor starts one
 * background HandlerThread and posts an init task to it. That task reads manifest meta-data,
 * collects device info, loads the stored log URL and refreshes the remote config when it is due.
 * Later work is posted to the static workHandler, so an instance must be constructed before
 * anything is posted. flushLogs hands cached records to a callback and, when due, uploads an
 * error-log file as a plain-text POST body.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.egame.terminal.net.core.TubeOptions;
import cn.egame.terminal.net.utils.ByteArrayBuilder;
import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.entity.AbstractHttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLog {

	/**
	 * Policy values are stored through AppKeeper; only POLICY_ON_LINE sends immediately, and any
	 * other value caches the log.
	 */
	public final static int POLICY_OFF_LINE = 0;
	public final static int POLICY_ON_LINE = 1;

	/**
	 * Set from AppKeeper at init or from the config response; while it is empty, sendLogOnline
	 * falls back to getLogUrl().
	 */
	private static String logUrl = null;

	/**
	 * Static, so every post goes to the thread of the most recently constructed instance; it stays
	 * null until a constructor runs.
	 */
	protected static Handler workHandler = null;

	/**
	 * Every endpoint URL is rebuilt from this on each call, so setHostUrl affects all later
	 * requests.
	 */
	private static String host = "stats.service.example";

	private static String getBaseUrl() {
		return "http://" + host;
	}

	private static String getLogUrl() {
		return getBaseUrl() + "/api/v2/egame/log.json";
	}

	private static String getErrorLogUrl() {
		return getBaseUrl() + "/api/v2/egame/log_error.json";
	}

	private static String getConfigUrl() {
		// Ends with '?' so fetchConfig can append the app_key parameter directly.
		return getBaseUrl() + "/api/v2/egame/log/config.json?";
	}

	public static void setHostUrl(String url) {
		// An empty or null argument selects a fixed fallback host instead of keeping the current
		// one.
		host = TextUtils.isEmpty(url) ? "portal.service.example" : url;
	}

	protected BaseLog(Context context) {
		HandlerThread workThread = new HandlerThread("EgameLog");
		workThread.start();
		// Tasks run serially in post order on this looper, so the init task posted next runs
		// before any later event or page task.
		workHandler = new Handler(workThread.getLooper());
		workHandler.post(new BaseLogInitTask(this, context));
	}

	/**
	 * Runs on the worker thread. Manifest keys are stored before collectDeviceInfo and
	 * fetchConfig, because fetchConfig sends the app key.
	 */
	protected static void initOnWorkThread(Context context) {
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}

		// String.valueOf on an absent key yields "null", which the DeviceInfo setters ignore.
		if (null != metaData) {
			DeviceInfo.setAppKey(context,
					String.valueOf(metaData.get("egame_app_key")));
			DeviceInfo.setChannelId(context,
					String.valueOf(metaData.get("egame_channel_id")));
			DeviceInfo.setFrom(context,
					String.valueOf(metaData.get("egame_sdk_from")));
		}
		DeviceInfo.collectDeviceInfo(context);

		// The stored URL is loaded first so that a failed config fetch still leaves a usable URL.
		logUrl = AppKeeper.getLogUrl(context);
		if (LogUtils.needUpdateCfg(context)) {
			fetchConfig(context);
		}
	}

	/**
	 * A synchronous request on the worker thread; an empty response or a nonzero code returns
	 * early without stamping the update time.
	 */
	private static void fetchConfig(Context context) {
		String result = HttpHelper.request(getConfigUrl() + "app_key="
				+ DeviceInfo.getAppKey(context), null);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject respJson = new JSONObject(result);
			if (respJson.getInt("code") != 0) {
				return;
			}
			JSONObject ext = respJson.getJSONObject("ext");

			// Only the value 1 maps to POLICY_ON_LINE; for example, 0 or 2 both give
			// POLICY_OFF_LINE.
			int policy = ext.getInt("log_switch_status");
			if (policy == 1) {
				AppKeeper.setRecordPolicy(context, POLICY_ON_LINE);
			} else {
				AppKeeper.setRecordPolicy(context, POLICY_OFF_LINE);
			}
			String newLogUrl = ext.optString("log_url");
			if (!TextUtils.isEmpty(newLogUrl)) {
				AppKeeper.setLogUrl(context, newLogUrl);
				logUrl = newLogUrl;
			}
			// Stamped only after the whole response has been parsed and applied.
			AppKeeper.setUpdateCfgTime(context, System.currentTimeMillis());
		} catch (JSONException e) {
			Logger.d("EGAME_LOG", "json error.");
			// A malformed response, including a missing "code" or "ext", switches to online
			// sending.
			AppKeeper.setRecordPolicy(context, POLICY_ON_LINE);
		}
	}

	protected static void sendLog(final Context context,
			final LogRecord logRecord) {
		// buildLogParams passes needEncrypt as true, so the cached or sent string is the encrypted
		// form.
		String log = DeviceInfo.buildLogParams(context, logRecord);

		int policy = AppKeeper.getRecordPolicy(context);
		if (policy == POLICY_ON_LINE
				&& NetUtils.isNetworkConnected(context)) {
			sendLogOnline(context, log);
		} else {
			cacheLog(context, log);
		}
	}

	static void sendLogOnline(final Context context, final String log) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("req_log", log);
		// http method 1: POST
		TubeOptions options = new TubeOptions.Builder().setHttpMethod(1)
				.setHeaders(headers).setConnectionTimeOut(10000)
				.setReconnectionTimes(2).create();
		String url = null;
		if (!TextUtils.isEmpty(logUrl)) {
			url = logUrl;
		} else {
			url = getLogUrl();
		}
		String result = HttpHelper.request(url, options);
		// An empty response counts as failure, and the log is cached for a later flush.
		if (TextUtils.isEmpty(result)) {
			cacheLog(context, log);
		}
	}

	/**
	 * Returns true only when the server gives a non-empty response; the caller deletes the file
	 * only then.
	 */
	private static boolean uploadErrorLog(Context context) throws IOException {
		InputStream is = LogFileCache.openLcpfLog();

		ByteArrayBuilder baBuilder = new ByteArrayBuilder();
		byte[] buffer = new byte[8192];
		int count = 0;
		int readCount = 0;
		// Reads land at offset count, and the accumulated bytes are appended once count reaches
		// 4096 or at end of file. For example, reads of 3000 and 2000 bytes give count 5000, so
		// 5000 bytes are appended.
		int halfBuffLength = buffer.length / 2;
		while (readCount != -1) {
			readCount = is.read(buffer, count, buffer.length - count);
			if (-1 != readCount) {
				count += readCount;
			}
			if (-1 == readCount || count >= halfBuffLength) {
				baBuilder.append(buffer, 0, count);
				count = 0;
			}
		}
		is.close();

		AbstractHttpEntity entity = null;
		int offset = 0;
		ByteArrayBuilder.Chunk chunk = null;
		synchronized (baBuilder) {
			// Chunks are copied in order into one array sized to the builder's total, until
			// getFirstChunk returns null.
			byte[] moreBuffer = new byte[baBuilder.getByteSize()];
			while (true) {
				chunk = baBuilder.getFirstChunk();
				if (null == chunk) {
					break;
				} else if (chunk.mLength != 0) {
					System.arraycopy(chunk.mArray, 0, moreBuffer, offset,
							chunk.mLength);
					offset += chunk.mLength;
				}
				chunk.release();
			}
			entity = LogUtils.toHttpEntity(moreBuffer);
		}

		if (null == entity) {
			return false;
		}

		entity.setContentType("text/plain");

		// A null record means the header carries only the app and device parameters.
		String log = DeviceInfo.buildLogParams(context, null);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("req_log", log);
		// No reconnection here; on failure the file stays and is retried on a later flush.
		TubeOptions options = new TubeOptions.Builder().setHttpMethod(1)
				.setHeaders(headers).setConnectionTimeOut(10000)
				.setPostEntity(entity).setReconnectionTimes(0).create();
		String result = HttpHelper.send(getErrorLogUrl(), options);
		if (!TextUtils.isEmpty(result)) {
			return true;
		}
		return false;
	}

	private static void cacheLog(Context context, final String log) {
		LogFileCache.cacheLog(context, log);
	}

	protected static void flushLogs(final Context context) {
		// Cached logs are handed to the callback first, whether or not an error-log upload is due.
		LogFileCache.readCachedLog(context, new LogRelayCallback(context));

		if (!LogUtils.needUploadErrorLog(context)) {
			return;
		}

		try {
			// The file is deleted and the time stamped only after success; an IOException leaves
			// both unchanged.
			if (uploadErrorLog(context)) {
				LogFileCache.deleteLcpfLog();
				AppKeeper.setUploadErrorLogTime(context,
						System.currentTimeMillis());
			}
		} catch (IOException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
	}

}
