/*
 * Drives EgameTvLaunchActivity under Robolectric against a local test server acting as both config
 * host and log host. The screen shows a logo for 2.5 s, then counts down to the game activity
 * named in metadata. Buttons and remote keys enter the game, open the about dialog, quit, or reach
 * the client app, which is launched when current and otherwise downloaded and handed to the
 * installer. Background work posts back to the main looper, so tests idle it while polling, and
 * log events are checked by reading what the server received.
 */
package cn.egame.terminal.sdk.tv.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.LaunchApi;
import cn.egame.terminal.stub.LogApi;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class EgameTvLaunchActivityTest {
	private static final String GAME = "com.example.game.GameActivity";
	private final Application app = RuntimeEnvironment.getApplication();
	private EgameServer server;
	/**
	 * Every screen built through start() is kept so tearDown can cancel its countdown timer, which
	 * could otherwise fire after the test ends.
	 */
	private final List<EgameTvLaunchActivity> started = new ArrayList<EgameTvLaunchActivity>();

	@Before
	public void setUp() throws Exception {
		server = EgameServer.start();
		LaunchUtils.configHost = server.url;
		EgameAgent.setHostUrl(server.url.substring("http://".length()));
	}

	@After
	public void tearDown() {
		for (EgameTvLaunchActivity activity : started) {
			activity.countdownTimer.cancel();
		}
		server.stop();
	}

	private void meta(int gameId, String channel, String launch) {
		Bundle meta = new Bundle();
		meta.putBoolean("EGAME_SDK_DEBUG", true);
		meta.putInt("EGAME_LAUNCH_CONTROL", 1);
		meta.putString("EGAME_LAUNCH_ACTIVITY", launch);
		meta.putInt("EGAME_LAUNCH_GAMEID", gameId);
		meta.putString("egame_channel_id", channel);
		// Replaces the whole metadata Bundle, so keys from an earlier call do not carry over.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
	}

	private void installClient(int versionCode) {
		PackageInfo client = new PackageInfo();
		client.packageName = "com.egame.tv";
		client.versionCode = versionCode;
		client.versionName = "3.0";
		shadowOf(app.getPackageManager()).installPackage(client);
		// Besides the package, a launcher resolve entry is added so the client's main activity can
		// be found when the screen launches it.
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.egame.tv";
		main.activityInfo.name = "com.egame.tv.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.egame.tv"), main);
	}

	/** Starts the screen and lets the 2.5 s logo pass. */
	private EgameTvLaunchActivity start() {
		EgameTvLaunchActivity activity = Robolectric.buildActivity(EgameTvLaunchActivity.class).setup().get();
		// Idling 2500 ms of main-looper time runs the logo's delayed step without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		started.add(activity);
		return activity;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls for up to 30 s of wall time, running queued main-looper tasks between 20 ms
		// sleeps, since downloads and log uploads run on other threads and post back; the final
		// assert fails if the time ran out.
		for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** Waits until the log server stand-in has the launch event; gives its line. */
	private static Map<String, String> logged(String event) throws Exception {
		final List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		waitFor(() -> {
			for (String line : LogApi.logs) {
				// found.isEmpty() keeps only the first matching line, even though every pass
				// rescans the whole log list.
				if (found.isEmpty() && event.equals(LogApi.fields(line).get("event_key"))) {
					found.add(LogApi.fields(line));
				}
			}
			return !found.isEmpty();
		});
		assertEquals("启动界面", new JSONObject(found.get(0).get("event_value")).getString("event_from"));
		return found.get(0);
	}

	private View view(EgameTvLaunchActivity activity, String name) {
		// Ids are looked up by name at runtime through ResourceHelper.
		return activity.findViewById(ResourceHelper.getId(activity, name));
	}

	@Test
	public void countsDownThenStartsTheGame() throws Exception {
		meta(5001, "cid_100", GAME);
		EgameTvLaunchActivity activity = Robolectric.buildActivity(EgameTvLaunchActivity.class).setup().get();
		// onCreate writes the log settings before the logo passes; channel "cid_100" is stored,
		// and later logged, as "100".
		SharedPreferences prefs = app.getSharedPreferences("cn_egame_sdk_log", 0);
		assertEquals("5001", prefs.getString("app_key", null));
		assertEquals("100", prefs.getString("channel_id", null));
		assertEquals("tv_game", prefs.getString("from", null));
		// the logo: clicks and keys are not taken yet
		view(activity, "btn_enter").performClick();
		// During the logo the back key is consumed, the enter click does nothing, and the screen
		// neither starts anything nor finishes.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.GONE, view(activity, "control_type").getVisibility());
		// After the logo the countdown runs out on its own, starts the game and finishes the
		// screen.
		waitFor(activity::isFinishing);
		assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> gameStart = logged("game_start");
		assertEquals("5001", gameStart.get("app_key"));
		assertEquals("tv_game", gameStart.get("from"));
		assertEquals("100", new JSONObject(gameStart.get("event_value")).getString("channel_game"));
		logged("g_launch_game");
	}

	@Test
	public void buttonsAndRemoteKeys() throws Exception {
		meta(5001, "100", GAME);
		EgameTvLaunchActivity activity = start();
		view(activity, "btn_about").performClick();
		assertEquals(View.INVISIBLE, view(activity, "count_time_img").getVisibility());
		AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// In the dialog the A button is consumed without closing it, while B closes it.
		assertTrue(about.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
		assertTrue(about.isShowing());
		about.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		assertFalse(about.isShowing());

		// Outside the dialog, A enters the game at once and finishes the screen; on a fresh screen
		// B finishes it without starting anything.
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		EgameTvLaunchActivity other = start();
		other.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
		logged("g_launch_about");
	}

	@Test
	public void missingConfigurationIsToldAndNothingStarts() throws Exception {
		meta(0, "100", GAME);
		// Game id 0 is reported by toast and no log settings are written.
		EgameTvLaunchActivity activity = Robolectric.buildActivity(EgameTvLaunchActivity.class).setup().get();
		assertEquals("没有配置GAME_ID", ShadowToast.getTextOfLatestToast());
		assertNull(app.getSharedPreferences("cn_egame_sdk_log", 0).getString("app_key", null));

		meta(5001, null, GAME);
		activity = start();
		// A missing channel is toasted after the logo and again on enter, and nothing starts.
		assertEquals("没有配置渠道号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view(activity, "btn_enter").performClick();
		assertEquals("没有配置渠道号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		meta(5001, "100", null);
		activity = start();
		view(activity, "btn_enter").performClick();
		// A missing launch activity blocks entry with a toast but keeps the screen open; btn_more
		// is left invisible in this case.
		assertEquals("没有配置游戏入口", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertEquals(View.INVISIBLE, view(activity, "btn_more").getVisibility());
	}

	@Test
	public void olderClientIsDownloadedAndInstalled() throws Exception {
		meta(5001, "100", GAME);
		installClient(5);
		LaunchApi.newVersion = 13;
		// 100000 bytes with the last one set to 7, so a truncated or zero-filled copy would fail
		// the byte comparison below.
		LaunchApi.apk = new byte[100000];
		LaunchApi.apk[99999] = 7;
		final EgameTvLaunchActivity activity = start();
		view(activity, "btn_more").performClick();
		waitFor(() -> activity.downloadThread != null);
		// Joining the download thread makes the installer intent and file checks below see its
		// finished work; the idle after them runs the progress updates it posted.
		activity.downloadThread.join();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(app.getFilesDir(), "EgameForTV.apk"), apk);
		assertArrayEquals(LaunchApi.apk, java.nio.file.Files.readAllBytes(apk.toPath()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(100, activity.progressDialog.progressBar.getProgress());
		assertEquals("100%", activity.progressDialog.percentView.getText().toString());
		logged("g_launch_download");
	}

	@Test
	public void failedDownloadOpensNoInstaller() throws Exception {
		meta(5001, "100", GAME);
		installClient(5);
		// With no apk on the server the download fails: the progress dialog is dismissed, no file
		// is left and no installer starts.
		LaunchApi.apk = null;
		final EgameTvLaunchActivity activity = start();
		view(activity, "btn_more").performClick();
		waitFor(() -> activity.downloadThread != null);
		activity.downloadThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(activity.progressDialog.isShowing());
		assertFalse(activity.apkFile.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void upToDateClientIsLaunched() throws Exception {
		meta(5001, "100", GAME);
		installClient(13);
		LaunchApi.newVersion = 13;
		final EgameTvLaunchActivity activity = start();
		view(activity, "btn_more").performClick();
		waitFor(activity::isFinishing);
		// Installed version 13 equals the server's 13, so the client is launched directly and no
		// progress dialog is ever created.
		assertEquals("com.egame.tv", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertNull(activity.progressDialog);
		logged("g_launch_more");
	}
}
