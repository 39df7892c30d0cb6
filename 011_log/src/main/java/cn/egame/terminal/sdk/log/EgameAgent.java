/*
 * Public static API for event and page statistics. Each call makes sure the singleton exists,
 * which starts BaseLog's worker, and posts a task, so records are built and sent serially off the
 * caller's thread. On resume, a session counts as new when the gap since the stored session time
 * exceeds the timeout or no id is held in memory; a new session gets an md5 id and, if connected,
 * flushes cached logs. On pause, a page record is sent with the time since the last resume, and
 * the stored session time is refreshed. That refresh keeps one session alive across pages.
 */
package cn.egame.terminal.sdk.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.util.HashMap;
import java.util.Map;

public class EgameAgent extends BaseLog {

	/**
	 * Only its construction matters, for the worker thread it starts; all other state here is
	 * static.
	 */
	private static EgameAgent instance = null;

	/**
	 * Session超时时间,默认30s
	 */
	private static long sessionTimeoutMillis = 30 * 1000;

	/**
	 * sessionId
	 */
	private static String sessionId = "";

	/** 页面SESSION统计 **/
	/**
	 * 进入页面时间，页面访问记录
	 */
	private static long resumeTime = 0;

	/**
	 * 退出页面事件，页面访问记录
	 */
	private static long pauseTime = 0;

	/**
	 * 用户访问进入程序入口时间，访问记录
	 */
	private static long sessionStartTime = 0;

	/**
	 * 用户访问退出程序时间，访问记录
	 */
	private static long sessionEndTime = 0;

	/**
	 * 程序从进入到退出为止访问时长，访问记录
	 */
	private static long sessionDuration = 0;

	/**
	 * 注册异常处理
	 * 
	 * @param application
	 */
	public static void registerExceptionLog(Application application) {
		// The instance is created first so the worker exists before the crash handler is
		// installed.
		getInstance(application);
		CrashHandler.install(application, null);
	}

	public static void registerExceptionLog(Application context,
			EgameCrashListener listener) {
		getInstance(context);
		CrashHandler.install(context, listener);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param cpuid
	 */
	public static void init(Context context, String cpuid) {
		// Stores the cp uid, then sends a start event carrying it under "__cp_uid__".
		DeviceInfo.setCpuId(context, cpuid);
		Map<String, String> values = new HashMap<String, String>();
		values.put("__cp_uid__", cpuid);
		onEvent(context, "__egame_start_event__", values);
	}

	/**
	 * 事件统计
	 * 
	 * @param context
	 *            上下文环境
	 * @param eventKey
	 *            事件key
	 */
	public static void onEvent(final Context context, final String eventKey) {
		onEvent(context, eventKey, null);
	}

	public static void onEvent(final Context context, final String eventKey,
			final Map<String, String> values) {
		onEvent(context, eventKey, values, null, null, null);
	}

	/**
	 * @param context
	 *            上下文环境
	 * @param eventKey
	 *            事件key
	 * @param values
	 *            自定义输入key-value
	 */
	public static void onEvent(final Context context, final String eventKey,
			final Map<String, String> values, final String from,
			final String appKey, final String channelId) {
		EventRecord eventRecord = new EventRecord();
		eventRecord.eventKey = eventKey;
		eventRecord.values = values;
		// Read on the caller's thread when the event is created, so an event posted before a
		// session-starting resume carries the earlier id, or "" if none exists yet.
		eventRecord.sessionId = sessionId;
		eventRecord.from = from;
		eventRecord.appKey = appKey;
		eventRecord.channelId = channelId;
		postEvent(context, eventRecord);
	}

	public static void onResume(final Context context) {
		getInstance(context);
		// getInstance runs first so that workHandler is non-null when posting.
		workHandler.post(new ResumeTask(context));
	}

	public static void onPause(final Context context) {
		onPause(context, null, null, null, null, null);
	}

	public static void onPause(final Context context, final String pageName) {
		onPause(context, pageName, null, null, null, null);
	}

	public static void onPause(final Context context,
			final Map<String, String> values) {
		onPause(context, null, values, null, null, null);
	}

	public static void onPause(final Context context, final String pageName,
			final Map<String, String> values) {
		onPause(context, pageName, values, null, null, null);
	}

	public static void onPause(final Context context,
			final Map<String, String> values, final String from,
			final String appKey, final String channelId) {
		onPause(context, null, values, from, appKey, channelId);
	}

	public static void onPause(final Context context, final String pageName,
			final Map<String, String> values, final String from,
			final String appKey, final String channelId) {
		getInstance(context);
		// Every onPause overload ends here, with null for any argument not given.
		workHandler.post(new PauseTask(context, pageName, values, from,
				appKey, channelId));
	}

	/**
	 * 设置同一次session的有效时间,时间间隔超过设定间隔会产生一次新的session,单位毫秒
	 * 默认30s
	 * 
	 * @param millis
	 */
	public static void setContinueSessionMillis(long millis) {
		// Read in isNewSession; with 0, any positive gap since the last stored session time starts
		// a new session.
		sessionTimeoutMillis = millis;
	}

	private EgameAgent(Context context) {
		super(context);
	}

	/**
	 * Double-checked creation; the context from the first call is the one passed to the
	 * constructor.
	 */
	protected static EgameAgent getInstance(Context context) {
		if (null == instance) {
			synchronized (EgameAgent.class) {
				if (null == instance) {
					instance = new EgameAgent(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 事件记录
	 * 
	 * @param context
	 *            上下文环境
	 * @param eventRecord
	 *            事件项Model
	 * 
	 */
	private static void postEvent(final Context context,
			final EventRecord eventRecord) {
		getInstance(context);
		workHandler.post(new EventTask(context, eventRecord));
	}

	static void recordEvent(Context context, EventRecord record) {
		// Routed through BaseLog: sent online or cached, depending on policy and network.
		sendLog(context, record);
	}

	static void resumeSession(Context context) {
		// Cached logs are flushed only when a new session starts with a network; resumeTime is set
		// either way.
		if (isNewSession(context)) {
			if (NetUtils.isNetworkConnected(context)) {
				flushLogs(context);
			}
		}
		resumeTime = System.currentTimeMillis();
	}

	static void recordPause(final Context context, final String pageName,
			final Map<String, String> values, String from, String appKey,
			String channelId) {
		// The page duration runs from the last resumeTime to this moment.
		pauseTime = System.currentTimeMillis();
		buildPauseEvent(context, pageName, values, from, appKey,
				channelId, resumeTime, pauseTime);
	}

	private static boolean isNewSession(Context context) {
		long curTime = System.currentTimeMillis();
		long sessionTime = AppKeeper.getSessionTime(context);
		// For example, stored time 10,000, current time 45,000 and timeout 30,000 give a gap of
		// 35,000 > 30,000, so a new session starts. An empty in-memory id forces a new session
		// even within the timeout, as on the first resume in a process.
		if ((curTime - sessionTime) > sessionTimeoutMillis
				|| TextUtils.isEmpty(sessionId)) {
			startNewSession(context);
			return true;
		} else {
			return false;
		}
	}

	private static String startNewSession(Context context) {
		String appkey = DeviceInfo.getAppKey(context);
		if (TextUtils.isEmpty(appkey)) {
			appkey = "EgameApp";
		}
		// This local variable, not the static field of the same name, holds the start time.
		long sessionStartTime = System.currentTimeMillis();
		String keyStr = appkey + sessionStartTime;
		// The meid is an empty string if collectDeviceInfo has not yet run.
		sessionId = Md5Utils.md5(keyStr + DeviceInfo.getMeid());
		AppKeeper.setSessionId(context, sessionId);
		AppKeeper.setSessionTime(context, sessionStartTime);

		return sessionId;
	}

	private static void buildPauseEvent(Context context, String pageName,
			Map<String, String> values, String from, String appKey,
			String channelId, long pageStart, long pageEnd) {
		// Stamped at every pause, so the session timeout counts from the last pause, not from the
		// session start.
		AppKeeper.setSessionTime(context, pageEnd);
		long duration = pageEnd - pageStart;
		// A negative span, as after a clock change, is reported as 0.
		if (duration <= 0) {
			duration = 0;
		}
		PageRecord pageRecord = new PageRecord();
		if (TextUtils.isEmpty(pageName)) {
			// Without a page name, the class name of the passed context is used, for example an
			// Activity's fully qualified name.
			pageRecord.pageName = context.getClass().getName();
		} else {
			pageRecord.pageName = pageName;
		}

		pageRecord.sessionId = sessionId;
		pageRecord.pageStart = pageStart;
		pageRecord.pageEnd = pageEnd;
		pageRecord.pageDuration = duration;
		pageRecord.values = values;
		pageRecord.from = from;
		pageRecord.appKey = appKey;
		pageRecord.channelId = channelId;

		sendLog(context, pageRecord);
	}

}
