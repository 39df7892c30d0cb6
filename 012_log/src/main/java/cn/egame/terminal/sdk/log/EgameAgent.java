/*
 * Serves as the public entry point. The static methods build event and session records and post
 * runnables onto the shared work handler, so uploads run on the background thread in call order.
 * Every poster first calls getInstance, which creates the singleton and thereby the handler
 * thread. Session logic lives in checkSessionStart and recordPageClose, which share static session
 * state. A new session starts when the stored session time is older than sContinueSessionMillis or
 * when no id exists.
 */
package cn.egame.terminal.sdk.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EgameAgent extends BaseLog {
	private static EgameAgent instance = null;
	/**
	 * Defaults to 30,000 ms.
	 */
	private static long sContinueSessionMillis = 30 * 1000;
	private static String sSessionId = "";
	private static long sLastActiveTime = 0L;
	private static long sPauseTime = 0L;
	private static long sDuration = 0L;

	public static void registerExceptionLog(final Application application) {
		CrashHandler.register(application, null);
	}

	public static void registerExceptionLog(final Application application,
			final EgameCrashListener listener) {
		CrashHandler.register(application, listener);
	}

	public static void init(Context context, String uid) {
		Map<String, String> map = new HashMap<String, String>();
		// The uid is sent as an extra under a reserved key on a start event.
		map.put("__cp_uid__", uid);
		onEvent(context, "__egame_start_event__", map);
	}

	public static void onEvent(Context context, String event) {
		onEvent(context, event, null);
	}

	public static void onEvent(Context context, String event,
			Map<String, String> kv) {
		onEvent(context, event, kv, null, null, null);
	}

	public static void onEvent(Context context, String event,
			Map<String, String> kv, String from, String appkey, String channel) {
		EventRecord er = new EventRecord();
		er.name = event;
		er.params = kv;
		// The session id is taken at call time, before the posted runnable runs, so it can still
		// be "" before the first session is created.
		er.sessionId = sSessionId;
		er.from = from;
		er.appKey = appkey;
		er.channelId = channel;
		recordEvent(context, er);
	}

	public static void onResume(Context context) {
		getInstance(context);
		workHandler.post(new ResumeRunnable(context));
	}

	public static void onPause(Context context) {
		onPause(context, null, null, null, null);
	}

	public static void onPause(Context context, Map<String, String> kv) {
		onPause(context, kv, null, null, null);
	}

	public static void onPause(Context context, Map<String, String> kv,
			String from, String appkey, String channel) {
		getInstance(context);
		// PauseRunnable takes the channel before the appkey, the same order recordPageClose uses.
		workHandler.post(new PauseRunnable(context, kv, from, channel, appkey));
	}

	public static void setContinueSessionMillis(long continueSessionMillis) {
		sContinueSessionMillis = continueSessionMillis;
	}

	private EgameAgent(Context context) {
		super(context);
	}

	/**
	 * Creating the instance runs BaseLog's constructor, which sets workHandler; posters call this
	 * first so the handler exists.
	 */
	protected static EgameAgent getInstance(Context context) {
		if (instance == null) {
			synchronized (EgameAgent.class) {
				if (null == instance) {
					instance = new EgameAgent(context);
				}
			}
		}
		return instance;

	}

	private static void recordEvent(Context context, EventRecord eventRecord) {
		getInstance(context);
		workHandler.post(new EventRunnable(context, eventRecord));
	}

	static void postEvent(Context context, EventRecord eventRecord) {
		uploadLog(context, eventRecord);
	}

	static void checkSessionStart(Context context) {
		// The cache is flushed only when a new session starts on a connected network, while the
		// last active time is refreshed on every call.
		if (isNewSession(context)) {
			//当前网络连接
			if(NetworkState.isConnected(context)){
				flushCache(context);
			}
		}
		
		sLastActiveTime = System.currentTimeMillis();
	}

	static void recordPageClose(Context context, Map<String, String> kv,
			String from, String channel, String appkey) {
		sPauseTime = System.currentTimeMillis();
		// isNewSession compares against this stored pause time, so a resume within the window
		// continues the session.
		LogPreferences.setSessionTime(context, sPauseTime);
		// Example: last active at 1000 and paused at 61000 gives 60000 ms, and a negative result
		// from a clock change becomes 0.
		sDuration = sPauseTime - sLastActiveTime;

		if (sDuration <= 0) {
			sDuration = 0L;
		}

		SessionRecord sr = new SessionRecord();
		sr.name = context.getClass().getName();
		sr.sessionId = sSessionId;
		sr.startTime = sLastActiveTime;
		sr.endTime = sPauseTime;
		sr.duration = sDuration;
		sr.params = kv;
		sr.from = from;
		sr.appKey = appkey;
		sr.channelId = channel;
		uploadLog(context, sr);
	}

	private static boolean isNewSession(Context context) {
		long now = System.currentTimeMillis();
		long last = LogPreferences.getSessionTime(context);

		// Example: paused at 100000, a resume at 125000 (25000 ≤ 30000) keeps the session, while a
		// resume at 140000 creates a new id.
		if ((now - last) > sContinueSessionMillis || TextUtils.isEmpty(sSessionId)) {
			createSessionId(context);
			return true;
		} else {
			return false;
		}
	}

	private static String createSessionId(Context context) {
		String appKey = DeviceInfo.getAppKey(context);
		if (TextUtils.isEmpty(appKey)) {
			appKey = "SdkApp";
		}

		long now = System.currentTimeMillis();

		// The id is the MD5 of the app key plus the current time, with "SdkApp" used when the key
		// is empty.
		sSessionId = Md5Util.md5(appKey + now);
		LogPreferences.setSessionId(context, sSessionId);
		LogPreferences.setSessionTime(context, now);
		return sSessionId;
	}

}
