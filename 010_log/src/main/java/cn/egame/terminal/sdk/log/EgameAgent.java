/*
 * Public static API that turns events, resumes and pauses into records handled on BaseLog's
 * background thread. Each event, resume and pause call first runs getInstance, which creates the
 * singleton and so the worker handler. resumeSession starts a new session id when the gap since
 * the saved session time exceeds sessionIntervalMillis or no id exists yet, and uploads cached
 * logs at that point. recordPause sends a PageRecord spanning the last resume to the pause. Events
 * capture the sessionId current when they are created.
 */
package cn.egame.terminal.sdk.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EgameAgent extends BaseLog {

	private EgameAgent(Context context) {
		super(context);
	}

	/**
	 * A gap longer than this, 30000 ms by default, starts a new session.
	 */
	private static long sessionIntervalMillis = 30 * 1000;

	private static EgameAgent instance = null;

	/**
	 * Empty until the first resume creates an id; events posted before that carry "".
	 */
	private static String sessionId = "";

	/**
	 * The time of the last resume.
	 */
	private static long resumeTime = 0;

	/**
	 * The time of the last pause.
	 */
	private static long pauseTime = 0;

	/**
	 * The duration from the last resume to the last pause.
	 */
	private static long sessionDuration = 0;

	/**
	 * To register the app's crash handler.
	 * 
	 * @param application
	 */
	public static void registerExceptionLog(Application application) {
		CrashHandler.getInstance(application,null);
	}

	/**
	 * Only the first call's context reaches the constructor, which starts the worker thread and
	 * queues initialization.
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

	/**
	 * To init the counter.
	 * 
	 * @param context
	 * @param userId
	 */
	public static void init(Context context, String userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("__cp_uid__", userId);
		onEvent(context, "__egame_start_event__", params);
	}
	


	public static void onEvent(Context context, String key) {
		onEvent(context, key, null);
	}

	public static void onEvent(Context context, String key, Map params) {
		onEvent(context, key, params, null, null, null);
	}

	/**
	 * category is stored as event.from, which buildParams sends as "from".
	 */
	public static void onEvent(Context context, String key, Map params,
			String category, String appKey, String channel) {
		EventRecord event = new EventRecord();
		event.eventKey = key;
		event.params = params;
		event.sessionId = sessionId;
		event.appKey = appKey;
		event.channel = channel;
		event.from = category;
		postEvent(context, event);
	}

	public static void onResume(Context context) {
		getInstance(context);
		// Runs on the worker thread, so it is ordered after InitTask and after any tasks posted
		// earlier.
		workHandler.post(new ResumeTask(context));
		
	}

	public static void onPause(Context context) {
		onPause(context, null, null, null, null);
	}

	public static void onPause(Context context, Map params) {
		onPause(context, params, null, null, null);
	}

	public static void onPause(Context context, Map params, String category,
			String appKey, String channel) {
		getInstance(context);
		// PauseTask takes channel before appKey, the same order as recordPause.
		workHandler.post(new PauseTask(context, params, channel, appKey,
				category));

	}

	/**
	 * To set the session max interval millis.
	 * 
	 * @param millis
	 *            the millis.
	 */
	public static void setContinueSessionMillis(long millis) {
		// Takes effect at the next isNewSession check.
		sessionIntervalMillis = millis;

	}

	private static void postEvent(final Context context,
			final EventRecord event) {
		getInstance(context);
		workHandler.post(new AgentEventTask(context,event));
		
		
	}

	static void sendEvent(Context context, EventRecord event) {
		sendLog(context, event);

	}

	static void resumeSession(Context context) {
		
		// on a new session, upload the cached logs when the network is available.
		if (isNewSession(context) && NetworkUtils.isNetworkAvailable(context)) {
			uploadCache(context);
		}
		
		resumeTime = System.currentTimeMillis();
	}

	static void recordPause(Context context, Map params, String channel,
			String appKey, String category) {
		pauseTime = System.currentTimeMillis();
		// Saving the pause time lets a quick resume continue the session. With a 30000 ms
		// interval, a pause at 100000 and a resume at 120000 keep the session; a resume at 140000
		// starts a new one.
		SdkPrefs.setSessionTime(context, pauseTime);
		sessionDuration = pauseTime - resumeTime;
		// Clamped so a negative duration is reported as 0.
		if (sessionDuration <= 0) {
			sessionDuration = 0;
		}
		PageRecord pageRecord = new PageRecord();
		// The page name is the class of the passed Context, e.g. the Activity.
		pageRecord.pageName = context.getClass().getName();
		pageRecord.sessionId = sessionId;
		pageRecord.pageStart = resumeTime;
		pageRecord.pageEnd = pauseTime;
		pageRecord.pageDuration = sessionDuration;
		pageRecord.params = params;
		pageRecord.appKey = appKey;
		pageRecord.channel = channel;
		pageRecord.from = category;
		sendLog(context, pageRecord);
		
	}

	private static boolean isNewSession(Context context) {
		if (System.currentTimeMillis() - SdkPrefs.getSessionTime(context) > sessionIntervalMillis
				|| TextUtils.isEmpty(sessionId)) {
			createSessionId(context);
			return true;
		}
		return false;
	}

	/**
	 * The id is the MD5 of the app key, or "EgameApp" when none is set, concatenated with the
	 * current milliseconds. The same time is saved as the session time.
	 */
	private static String createSessionId(Context context) {
		String appkey = DeviceInfo.getAppKey(context);
		if (TextUtils.isEmpty(appkey)) {
			appkey = "EgameApp";
		}
		long time = System.currentTimeMillis();
		sessionId = Md5Utils.md5(appkey + time);
		SdkPrefs.setSessionId(context, sessionId);
		SdkPrefs.setSessionTime(context, time);
		return sessionId;
	}

}
