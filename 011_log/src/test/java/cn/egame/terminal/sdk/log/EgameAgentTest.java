package cn.egame.terminal.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
	private NetworkInfo network;

	@Before
	public void startAgainstStandIn() throws Exception {
		server = EgameServer.start();
		EgameAgent.setHostUrl(server.url.substring("http://".length()));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the game's manifest meta-data
		Bundle meta = new Bundle();
		meta.putString("egame_app_key", "egame_5000123");
		meta.putString("egame_channel_id", "cid_80010001");
		meta.putString("egame_sdk_from", "game");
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
		final CountDownLatch done = new CountDownLatch(1);
		BaseLog.workHandler.post(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
	}

	private Map<String, String> line(int i) throws Exception {
		return LogApi.fields(LogApi.logs.get(i));
	}

	@Test
	public void initReadsMetaDataFetchesConfigAndSendsStartEvent() throws Exception {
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
}
