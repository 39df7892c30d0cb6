/*
 * Sends analytics logs either straight to the log server or into a local cache file. Which path is
 * taken depends on a record policy from remote config and on network availability. The constructor
 * starts a background handler thread, shared through the static workHandler, and queues an
 * InitTask there first. initAppConfig loads manifest metadata into DeviceInfo, restores the saved
 * log URL and refreshes remote config when NetUtils says it is due. uploadCache replays cached
 * lines through CachedLogSender and, when due, compresses and posts the error log file, which is
 * deleted only after a successful upload.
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

import org.apache.http.entity.AbstractHttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLog {

	/**
	 * Policies are stored through SdkPrefs; sendLog posts only under POLICY_ON_LINE and caches
	 * under any other value.
	 */
	public static final int POLICY_OFF_LINE = 0;
	public static final int POLICY_ON_LINE = 1;

	/**
	 * Handler on the "EgameLog" thread. Every BaseLog construction reassigns it, and EgameAgent
	 * posts all its tasks here.
	 */
	protected static Handler workHandler = null;

	private static String hostName = "log.sdk.example";

	/**
	 * Set from remote config or restored from SdkPrefs. When it is empty, postLog falls back to
	 * getLogUrl().
	 */
	private static String logUrl = null;

	private static String getLogUrl() {
		return getBaseUrl() + "/api/v2/egame/log.json";
	}

	private static String getErrorLogUrl() {
		return getBaseUrl() + "/api/v2/egame/log_error.json";
	}

	private static String getConfigUrl() {
		// The trailing "?" lets fetchLogSwitch append the query directly, e.g.
		// ".../config.json?app_key=abc".
		return getBaseUrl() + "/api/v2/egame/log/config.json?";
	}

	private static String getBaseUrl() {
		return "http://" + hostName;
	}

	public static void setHostUrl(String host) {
		if (TextUtils.isEmpty(host)) {
			host = "log.sdk.example";
		}
		BaseLog.hostName = host;
	}

	/**
	 * getLooper waits until the started thread has its looper. InitTask is queued first, so it
	 * runs before any task posted later to the same handler.
	 */
	protected BaseLog(Context context) {
		HandlerThread handlerThread = new HandlerThread("EgameLog");
		handlerThread.start();
		workHandler = new Handler(handlerThread.getLooper());
		workHandler.post(new InitTask(this, context));
	}

	/**
	 * When the package lookup fails, the DeviceInfo setters are skipped. A missing metadata key
	 * becomes "null" through String.valueOf, and the setters reject that value.
	 */
	protected static void initAppConfig(Context context) {
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		}
		if (metaData != null) {
			DeviceInfo.setAppKey(context, String.valueOf(metaData.get("egame_app_key")));
			DeviceInfo.setChannelId(context, String.valueOf(metaData.get("egame_channel_id")));
			DeviceInfo.setFrom(context, String.valueOf(metaData.get("egame_sdk_from")));
		}
		DeviceInfo.collectDeviceInfo(context);

		// restore the last configured log url from local storage.
		logUrl = SdkPrefs.getLogUrl(context);

		// Remote config is fetched only when NetUtils reports a refresh is needed; otherwise the
		// stored policy stays in force.
		if (NetUtils.needUpdateCfg(context)) {
			fetchLogSwitch(context);
		}
	}

	/**
	 * Blocking request on the calling thread, expecting JSON shaped like
	 * {"code":0,"ext":{"log_switch_status":1,"log_url":"..."}}. For any code other than 0, the
	 * policy, URL and update time are left unchanged.
	 */
	private static void fetchLogSwitch(Context context) {
		
		String result = HttpDispatcher.postRequest(getConfigUrl()
				+ "app_key=" + DeviceInfo.getAppKey(context), null);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		JSONObject originJson = null;
		try {
			originJson = new JSONObject(result);
			if (originJson.getInt("code") == 0) {
				JSONObject extJson = originJson.getJSONObject("ext");
				if (extJson.getInt("log_switch_status") == 1) {
					SdkPrefs.setRecordPolicy(context, POLICY_ON_LINE);
				} else {
					SdkPrefs.setRecordPolicy(context, POLICY_OFF_LINE);
				}
				// This local shadows the field, which is why the assignment below qualifies it as
				// BaseLog.logUrl.
				String logUrl = extJson.optString("log_url");
				if (!TextUtils.isEmpty(logUrl)) {
					SdkPrefs.setLogUrl(context, logUrl);
					BaseLog.logUrl = logUrl;
				}
				// The update time is stored only after a code 0 response, so failed fetches are
				// retried whenever needUpdateCfg next allows it.
				SdkPrefs.setUpdateCfgTime(context, System.currentTimeMillis());
			}
		} catch (JSONException e) {
			Logger.log("EGAME_LOG", "json error.");
			// Malformed JSON or missing fields fall back to the online policy.
			SdkPrefs.setRecordPolicy(context, POLICY_ON_LINE);
		}
		
	}

	/**
	 * Posting needs both the online policy and an available network; otherwise the encoded params
	 * are appended to the cache file.
	 */
	protected static void sendLog(Context context, BaseEvent event) {
		String params = DeviceInfo.buildLogParams(context, event);
		if (SdkPrefs.getRecordPolicy(context) == POLICY_ON_LINE
				&& NetworkUtils.isNetworkAvailable(context)) {
			postLog(context, params);
		} else {
			cacheLog(context, params);
		}

	}

	private static void postLog(Context context, String params) {
		HashMap<String, String> content = new HashMap<String, String>();
		content.put("req_log", params);
		// Method 1 matches HttpDispatcher's POST defaults; the request gets a 10 s timeout and 2
		// retries.
		Params clientParams = new HttpRequestBuilder()
				.setMethod(1).setParams(content)
				.setTimeout(10000).setRetryCount(2)
				.build();
		String result = null;
		if (!TextUtils.isEmpty(logUrl)) {
			result = HttpDispatcher.postRequest(logUrl, clientParams);
		} else {
			result = HttpDispatcher.postRequest(getLogUrl(), clientParams);
		}
		// A null or empty response counts as failure, and the params are cached so the record is
		// kept for a later upload.
		if (TextUtils.isEmpty(result)) {
			cacheLog(context, params);
		}
	}

	/**
	 * Returns true only when the server answers with a non-empty body. IOException, including a
	 * missing log file, propagates to uploadCache.
	 */
	private static boolean uploadLogFile(Context context) throws IOException {
		InputStream in = LogFileStore.openLogFileStream();
		ByteQueue queue = new ByteQueue();
		byte[] buffer = new byte[8192];
		int rawSize = 0;
		int dataBytes = 0;
		// Threshold of 4096 bytes. Each read appends at offset dataBytes and asks only for the
		// remaining space, so reads of 3000 and then 2000 bytes are flushed together as one
		// 5000-byte chunk.
		int halfBufferLength = buffer.length / 2;
		// read the log file into the queue, flushing the buffer once it is half full
		while (rawSize != -1) {
			rawSize = in.read(buffer, dataBytes, buffer.length - dataBytes);
			if (rawSize != -1) {
				dataBytes += rawSize;
			}
			// At end of file the remaining partial data, possibly zero bytes, is flushed as the
			// last chunk.
			if (rawSize == -1 || dataBytes >= halfBufferLength) {
				queue.append(buffer, 0, dataBytes);
				dataBytes = 0;
			}
		}
		in.close();
		AbstractHttpEntity entity = null;
		synchronized (queue) {
			int readLen = 0;
			byte[] bytes = new byte[queue.size()];
			// join the queued chunks and compress them into the request body
			while (true) {
				ByteChunk chunk = queue.poll();
				if (chunk == null) {
					break;
				}
				if (chunk.length != 0) {

					// Chunks are copied in queue order, each one placed at readLen right after the
					// previous.
					System.arraycopy(chunk.data, 0, bytes, readLen, chunk.length);
					readLen += chunk.length;
				}
				// Each chunk is released after copying; its data is not read again.
				chunk.release();
			}
			entity = NetUtils.compressBody(bytes);
		}
		// When compression yields no entity, nothing is sent and the log file is kept.
		if (entity == null) {
			return false;
		}
		entity.setContentType("text/plain");

		// A null event gives only the device and app parameters.
		String params = DeviceInfo.buildLogParams(context, null);
		HashMap<String, String> content = new HashMap<String, String>();
		content.put("req_log", params);
		Params clientParams = new HttpRequestBuilder()
				.setMethod(1).setParams(content)
				.setTimeout(10000).setEntity(entity).setRetryCount(0)
				.build();
		String result = HttpDispatcher.postRequestSync(
				getErrorLogUrl(), clientParams);
		if (!TextUtils.isEmpty(result)) {
			return true;
		}
		return false;
	}

	private static void cacheLog(Context context, String params) {
		LogFileStore.writeCacheFile(context, params);

	}

	/**
	 * readCacheFile hands each cached line to CachedLogSender. The error log file is deleted and
	 * the upload time recorded only on success; on failure or exception the file stays for the
	 * next call.
	 */
	protected static void uploadCache(Context context) {
		LogFileStore.readCacheFile(context, new CachedLogSender(context));
		if (NetUtils.needUploadErrorLog(context)) {
			try {
				if (uploadLogFile(context)) {
					LogFileStore.deleteLogFile();
					SdkPrefs.setUploadErrorlogTime(context,
							System.currentTimeMillis());
				}

			} catch (IOException e) {
				Logger.log("EGAME_LOG", e.getLocalizedMessage());
			}
		}

	}

}
