/*
 * Exercises EgameAgent end to end against a local EgameServer whose LogApi records config
 * requests, log lines and error bodies. Each test resets the agent's singleton and sets app key,
 * channel and source in the manifest meta-data. It then calls the public API and uses drain() to
 * wait for the EgameLog worker before inspecting what reached the server or the cache files.
 */
package cn.egame.terminal.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.LogApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EgameAgentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private EgameServer server;
	/**
	 * Kept so the offline test can restore the active network after clearing it.
	 */
	private NetworkInfo network;

	@Before
	public void startAgainstStandIn() throws Exception {
		server = EgameServer.start();
		// The agent is given host and port without the scheme.
		EgameAgent.setHostUrl(server.url.substring("http://".length()));
		// the game's manifest meta-data
		Bundle meta = new Bundle();
		meta.putString("egame_app_key", "egame_5000123");
		meta.putString("egame_channel_id", "cid_80010001");
		meta.putString("egame_sdk_from", "game");
		// The tests expect the text before the underscore to be dropped: app key 5000123 and
		// channel 80010001.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// each test is a fresh process for the agent: its first call starts the EgameLog thread again
		Field instance = EgameAgent.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Waits until the EgameLog thread has run everything posted so far. */
	private static void drain() throws Exception {
		// Handler messages run in posting order, so once this runnable counts down every earlier
		// post has finished; the 60 second wait fails the test instead of hanging it.
		final CountDownLatch done = new CountDownLatch(1);
		BaseLog.workHandler.post(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
	}

	private Map<String, String> line(int i) throws Exception {
		// Parses the i-th recorded log line into its fields.
		return LogApi.fields(LogApi.logs.get(i));
	}

	@Test
	public void initReadsMetaDataFetchesConfigAndSendsStartEvent() throws Exception {
		// Init must produce one config request for app key 5000123 and one start event that
		// carries cp42 both inside event_value and as cp_uid.
		EgameAgent.init(app, "cp42");
		drain();
		assertEquals(Collections.singletonList("5000123"), LogApi.configRequests);
		assertEquals(1, LogApi.logs.size());
		Map<String, String> f = line(0);
		assertEquals("__egame_start_event__", f.get("event_key"));
		assertEquals("cp42", new JSONObject(f.get("event_value")).getString("__cp_uid__"));
		assertEquals("cp42", f.get("cp_uid"));
		assertEquals("5000123", f.get("app_key"));
		assertEquals("80010001", f.get("channel_id"));
		assertEquals("game", f.get("from"));
		assertEquals("120", f.get("version"));
	}

	@Test
	public void onEventInEachFormReachesTheServer() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("level", "3");
		EgameAgent.onEvent(app, "g_start");
		EgameAgent.onEvent(app, "g_level", values);
		EgameAgent.onEvent(app, "g_pay", values, "user_sdk", "2.1.0", "ch9");
		drain();
		assertEquals(3, LogApi.logs.size());
		assertEquals("g_start", line(0).get("event_key"));
		// An event without values sends no event_value field at all.
		assertFalse(line(0).containsKey("event_value"));
		assertEquals("g_level", line(1).get("event_key"));
		assertEquals("3", new JSONObject(line(1).get("event_value")).getString("level"));
		assertEquals("5000123", line(1).get("app_key"));
		// arguments 4-6 go out as from, app_key and channel_id
		Map<String, String> f = line(2);
		assertEquals("g_pay", f.get("event_key"));
		assertEquals("user_sdk", f.get("from"));
		assertEquals("2.1.0", f.get("app_key"));
		assertEquals("ch9", f.get("channel_id"));
	}

	@Test
	public void pagesAreRecordedWithTheirDurationInOneSession() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("coins", "20");
		EgameAgent.onResume(app);
		drain();
		// The 50 ms sleep between resume and pause gives level1 a duration of at least that much.
		Thread.sleep(50);
		EgameAgent.onPause(app, "level1");
		EgameAgent.onResume(app);
		// A pause with only values uses the context's class name as page name and the values as
		// JSON page_value.
		EgameAgent.onPause(app, values);
		EgameAgent.onResume(app);
		EgameAgent.onPause(app, "shop", values, "tv_game", null, null);
		drain();
		assertEquals(3, LogApi.logs.size());
		assertEquals("level1", line(0).get("page_name"));
		assertTrue(Long.parseLong(line(0).get("page_duration")) >= 50);
		assertEquals(Long.parseLong(line(0).get("page_end")) - Long.parseLong(line(0).get("page_start")),
				Long.parseLong(line(0).get("page_duration")));
		assertEquals(app.getClass().getName(), line(1).get("page_name"));
		assertEquals("20", new JSONObject(line(1).get("page_value")).getString("coins"));
		assertEquals("shop", line(2).get("page_name"));
		assertEquals("tv_game", line(2).get("from"));
		// All three pages share one 32-character session ID, each resume following the previous
		// pause within the session window.
		assertEquals(32, line(0).get("session_id").length());
		assertEquals(line(0).get("session_id"), line(1).get("session_id"));
		assertEquals(line(0).get("session_id"), line(2).get("session_id"));
	}

	@Test
	public void aPauseLongerThanTheSessionMillisStartsANewSession() throws Exception {
		// With the window at 1500 ms, the 100 ms gap keeps a's session for b and the 1800 ms gap
		// starts a new one for c. The finally block restores 30 s so later tests see the usual
		// window.
		EgameAgent.setContinueSessionMillis(1500);
		try {
			EgameAgent.onResume(app);
			EgameAgent.onPause(app, "a");
			drain();
			Thread.sleep(100);
			EgameAgent.onResume(app);
			EgameAgent.onPause(app, "b");
			drain();
			Thread.sleep(1800);
			EgameAgent.onResume(app);
			EgameAgent.onPause(app, "c");
			drain();
		} finally {
			EgameAgent.setContinueSessionMillis(30 * 1000);
		}
		assertEquals(line(0).get("session_id"), line(1).get("session_id"));
		assertNotEquals(line(1).get("session_id"), line(2).get("session_id"));
	}

	@Test
	public void offlineLinesAreCachedAndSentAtTheNextSession() throws Exception {
		File cache = new File(app.getFilesDir(), "egame_log_cached_file.log");
		// With no active network the event goes to the cache file instead of the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EgameAgent.onEvent(app, "while_offline");
		drain();
		assertTrue(LogApi.logs.isEmpty());
		assertTrue(cache.length() > 0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		// Once the network is back, the next resume sends the cached line and deletes the file.
		EgameAgent.onResume(app);
		drain();
		assertEquals(1, LogApi.logs.size());
		assertEquals("while_offline", line(0).get("event_key"));
		assertFalse(cache.exists());
	}

	@Test
	public void batchPolicyCachesAndAFailedResendKeepsTheLines() throws Exception {
		// Switch status 0 makes the agent cache lines even while online.
		LogApi.logSwitchStatus = 0;
		File cache = new File(app.getFilesDir(), "egame_log_cached_file.log");
		EgameAgent.onEvent(app, "batched");
		drain();
		assertTrue(LogApi.logs.isEmpty());
		assertTrue(cache.length() > 0);
		// With the server stopped, the resend on resume fails and the cache must keep its content.
		server.stop();
		EgameAgent.onResume(app);
		drain();
		assertTrue(cache.length() > 0);
	}

	@Test
	public void configIsFetchedAgainThreeDaysLaterAcrossTheYearBoundary() throws Exception {
		// The last config update is backdated 363 days, so the next event must trigger exactly one
		// config request.
		cn.egame.terminal.sdk.log.core.keeper.AppKeeper.setUpdateCfgTime(app,
				System.currentTimeMillis() - 363L * 24 * 3600 * 1000);
		EgameAgent.onEvent(app, "g_start");
		drain();
		assertEquals(1, LogApi.configRequests.size());
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLogAndUploaded() throws Exception {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] told = new Throwable[1];
		// told carries the throwable the agent passes on, so the test thread can check it after
		// join.
		EgameAgent.registerExceptionLog(app, new EgameCrashListener() {
			public void onHandlerException(Throwable throwable) {
				told[0] = throwable;
				// leave the handler here: the test process is not to be killed
				throw new ThreadDeath();
			}
		});
		drain();
		try {
			Thread game = new Thread() {
				public void run() {
					throw new IllegalStateException("boom in game");
				}
			};
			game.start();
			game.join();
		} finally {
			// The previous default handler is restored even if the crash thread fails
			// unexpectedly, so later tests keep it.
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertEquals("boom in game", told[0].getMessage());
		// The crash log is written on CrashLogWriter threads, which are joined before the file is
		// checked.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CrashLogWriter) {
				t.join();
			}
		}
		File crashLog = new File(StoragePaths.logDirectory, "egame_lcpf.log");
		assertTrue(crashLog.length() > 0);
		// The next resume uploads the crash log as one body with the marker header, the app key
		// field and the exception text, then deletes the file.
		EgameAgent.onResume(app);
		drain();
		assertEquals(1, LogApi.errorBodies.size());
		String body = LogApi.errorBodies.get(0);
		assertTrue(body.startsWith("==EGAME==LOG==\n"));
		assertTrue(body.contains("app_key=5000123&"));
		assertTrue(body.contains("java.lang.IllegalStateException: boom in game"));
		assertEquals("5000123", LogApi.fields(LogApi.errorLogs.get(0)).get("app_key"));
		assertFalse(crashLog.exists());
	}
}
