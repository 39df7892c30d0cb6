/*
 * Tests how EntranceUtil loads feeInfo.dat into the shared PaySession and checks package names
 * against the ones the table brings. It also covers reading the channel id from metadata, and
 * building, proxy-rewriting and fetching config urls against a local test server.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayTest;
import cn.egame.terminal.sdk.pay.tv.entrance.PaySession;
import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.TvApi;
import cn.egame.terminal.stub.TvFeeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntranceUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The game's context with feeInfo.dat holding these bytes. */
	private ContextWrapper game(byte[] feeInfo) throws Exception {
		// Reuses EgameTvPayTest's zip-backed AssetManager so only this context sees the given
		// table.
		final AssetManager assets = EgameTvPayTest.assets(feeInfo);
		return new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	@Test
	public void loadsAndChecksFeeInfo() throws Exception {
		PaySession session = PaySession.getInstance();
		// loadFeeInfo adds the table's package names to the shared session, so they are cleared
		// before each load checked here.
		session.packageNames.clear();
		assertTrue(EntranceUtil.loadFeeInfo(app) != null);
		assertEquals("1001", session.providerId);
		assertEquals("1", session.feeInfoVersion);
		assertEquals(11, session.feeInfo.gameType);
		assertEquals(1, session.minVersion);
		assertEquals(6, session.feeInfo.getFeePointByToolsAlias("sword").toolsMoney);
		assertEquals(1, session.feeInfo.getFeePointByToolsMoney(2).toolsFlag);
		assertNull(session.feeInfo.getFeePointByToolsMoney(3));
		assertTrue(EntranceUtil.checkPackageName(app.getPackageName(), false));

		byte[] bad = new TvFeeInfo(11, "x.y").toBytes();
		// One flipped bit inside the table makes loadFeeInfo return null.
		bad[10] ^= 1;
		assertNull(EntranceUtil.loadFeeInfo(game(bad)));

		session.packageNames.clear();
		assertTrue(EntranceUtil.loadFeeInfo(game(new TvFeeInfo(1, "com.game").toBytes())) != null);
		assertTrue(EntranceUtil.checkPackageName("com.game", false));
		// com.game.tv passes as a dotted name under com.game, while com.gamer, sharing only the
		// text prefix, does not.
		assertTrue(EntranceUtil.checkPackageName("com.game.tv", false));
		assertFalse(EntranceUtil.checkPackageName("com.gamer", false));
		assertFalse(EntranceUtil.checkPackageName(app.getPackageName(), false));
	}

	@Test
	public void channelIdFromMetaData() {
		assertEquals("10000", EntranceUtil.getChannelId(app));
	}

	@Test
	public void configUrlsGoThroughProvinceProxy() throws Exception {
		assertEquals("http://open.paygate.example/api/v2/tv/sdk/down.json?local_version=30&feeInfo_version=2",
				EntranceUtil.getClientConfigUrl("http://open.paygate.example", 30, 2));
		String url = EntranceUtil.getSdkConfigUrl("http://open.paygate.example", 3);
		assertEquals("http://open.paygate.example/api/v2/tv/sdk/check_version.json?sdk_version=3", url);
		// With no proxy preference set, the url comes back unchanged.
		assertEquals(url, EntranceUtil.rewriteUrl(app, url));

		EgameServer server = EgameServer.start();
		try {
			// Pointing the anhui_proxy_ip preference at the local server makes fetchString reach
			// it; the server answers with TvApi.sdkVersion, here 4.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("anhui_proxy_ip", server.url).commit();
			EntranceUtil.enableZhejiang();
			TvApi.sdkVersion = 4;
			assertEquals("{\"code\":0,\"ext\":{\"new_version\":4}}", EntranceUtil.fetchString(app, url, null, 30000));
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
