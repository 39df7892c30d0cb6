/*
 * Runs EgameTvPay.pay from a test activity and follows the intents it starts. pay opens
 * EgamePayView, which either forwards the order to the installed client's EgameFee screen or, with
 * no client, goes through CorePay, then answers the listener. Static flags on EgameFee and CorePay
 * choose the outcome, and a fee table can be swapped in through Game.assets. Each error case is
 * checked by the code the listener receives.
 */
package cn.egame.terminal.sdk.pay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import cn.egame.terminal.sdk.pay.tv.core.CorePay;
import cn.egame.terminal.sdk.pay.tv.entrance.EgamePayView;
import cn.egame.terminal.sdk.pay.tv.entrance.PaySession;
import cn.egame.terminal.stub.TvFeeInfo;

import com.egame.tv.app.fee.EgameFee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EgameTvPayTest {
	static final String PKG = "cn.egame.terminal.sdk.pay.tv";
	/**
	 * Last listener answer as text: "success", "cancel" or "failed " plus the code, compared by
	 * the tests after each pay.
	 */
	String result;
	EgameTvPayListener listener = new EgameTvPayListener() {
		public void paySuccess(Map<String, String> param) {
			result = "success";
		}

		public void payFailed(Map<String, String> param, int errorCode) {
			result = "failed " + errorCode;
		}

		public void payCancel(Map<String, String> param) {
			result = "cancel";
		}
	};

	/** A game whose feeInfo.dat is the given one (the packaged one if null). */
	public static class Game extends Activity {
		/**
		 * Static because Robolectric builds Game itself, so the test cannot hand the activity its
		 * assets; null falls back to the packaged feeInfo.dat.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets == null ? super.getAssets() : assets;
		}
	}

	/** An asset manager holding feeInfo.dat with these bytes. */
	public static AssetManager assets(byte[] feeInfo) throws Exception {
		// The zip holds a single assets/feeInfo.dat entry laid out as in an apk; AssetManager's
		// constructor and addAssetPath are not public API, hence the reflection.
		File apk = File.createTempFile("fee", ".zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/feeInfo.dat"));
		zip.write(feeInfo);
		zip.close();
		AssetManager assets = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		return assets;
	}

	static TvFeeInfo priceTable() throws Exception {
		// Version 1 table for this package with one point at 600 and an empty alias, so only a
		// price lookup finds it; the tests expect price 6 to match it as toolId 3.
		return new TvFeeInfo(1, PKG).point(3, 600, "", 5002, "六元礼包");
	}

	@Before
	public void reset() {
		// PaySession and the flags below are static, so they are cleared before each test to keep
		// one test's table or outcome out of the next.
		PaySession session = PaySession.getInstance();
		session.packageNames.clear();
		session.payClass = null;
		Game.assets = null;
		EgameFee.paid = false;
		EgameFee.errorCode = 0;
		CorePay.paid = false;
	}

	private void installClient() {
		PackageInfo client = new PackageInfo();
		client.packageName = "com.egame.tv";
		client.versionCode = 30;
		// A client package in the package manager routes pay through the client's pay screen.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
	}

	/** The game pays; returns the pay screen it started, or null. */
	private EgamePayView pay(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		Activity game = Robolectric.buildActivity(Game.class).setup().get();
		EgameTvPay.pay(game, params, listener);
		Intent started = shadowOf(game).getNextStartedActivity();
		// Null when pay started nothing, as with a refused fee table; otherwise the started intent
		// is run as EgamePayView so its pay logic executes.
		return started == null ? null : Robolectric.buildActivity(EgamePayView.class, started).setup().get();
	}

	/** The client's pay screen answers the intent the pay screen sent it. */
	private void clientAnswers(EgamePayView view, Intent toClient) {
		EgameFee fee = Robolectric.buildActivity(EgameFee.class, toClient).setup().get();
		// Feeds the client screen's result code and intent back to the pay screen, as the system
		// would on return from startActivityForResult.
		shadowOf(view).receiveResult(toClient, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
	}

	@Test
	public void paysThroughClientByToolsAlias() {
		installClient();
		EgamePayView view = pay("toolsAlias", "sword");
		Intent toClient = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals("com.egame.tv/com.egame.tv.app.fee.EgameFee", toClient.getComponent().flattenToString());
		assertEquals("5001", toClient.getStringExtra("gameId"));
		assertEquals("测试游戏", toClient.getStringExtra("gameName"));
		assertEquals("1001", toClient.getStringExtra("cpCode"));
		assertEquals("2", toClient.getStringExtra("toolId"));
		assertEquals("6", toClient.getStringExtra("price"));
		assertEquals("宝剑", toClient.getStringExtra("desc"));

		clientAnswers(view, toClient);
		assertEquals("cancel", result);
		assertEquals("付费取消", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());

		EgameFee.paid = true;
		view = pay("toolsAlias", "gold");
		clientAnswers(view, shadowOf(view).getNextStartedActivityForResult().intent);
		assertEquals("success", result);
		assertEquals("付费成功", ShadowToast.getTextOfLatestToast());

		EgameFee.paid = false;
		// Unpaid with a nonzero errorCode is a failure passed on with that same code, here -7;
		// with errorCode 0 it reads as a cancel.
		EgameFee.errorCode = -7;
		view = pay("toolsAlias", "gold");
		clientAnswers(view, shadowOf(view).getNextStartedActivityForResult().intent);
		assertEquals("failed -7", result);
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paysThroughClientByPrice() throws Exception {
		installClient();
		Game.assets = assets(priceTable().toBytes());
		// toolsPrice 6 matches the table's 600 point, so toolId 3 goes out, the desc is built from
		// the price rather than the point's name, and cpParams travels as serialStr.
		Intent toClient = shadowOf(pay("toolsPrice", "6", "cpParams", "order-1")).getNextStartedActivityForResult().intent;
		assertEquals("3", toClient.getStringExtra("toolId"));
		assertEquals("6", toClient.getStringExtra("price"));
		assertEquals("6元", toClient.getStringExtra("desc"));
		assertEquals("order-1", toClient.getStringExtra("serialStr"));

		// No point at price 5, so toolId -1 goes out and toolsName becomes the desc.
		toClient = shadowOf(pay("toolsPrice", "5", "cpParams", "order-2", "toolsName", "五元礼包")).getNextStartedActivityForResult().intent;
		assertEquals("-1", toClient.getStringExtra("toolId"));
		assertEquals("五元礼包", toClient.getStringExtra("desc"));
	}

	@Test
	public void clientPayChecks() throws Exception {
		installClient();
		EgamePayView view = pay();
		assertEquals("failed -202", result);
		assertTrue(view.isFinishing());
		pay("toolsAlias", "shield");
		assertEquals("failed -202", result);

		Game.assets = assets(priceTable().toBytes());
		pay("toolsPrice", "六", "cpParams", "order-1");
		assertEquals("failed -106", result);
		pay("toolsPrice", "6");
		assertEquals("failed -205", result);
		// A cpParams of 33 characters is refused like a missing one.
		pay("toolsPrice", "6", "cpParams", "012345678901234567890123456789012");
		assertEquals("failed -205", result);

		// a client without the pay screen
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		result = null;
		pay("toolsPrice", "6", "cpParams", "order-1");
		assertEquals("failed -16", result);
	}

	@Test
	public void paysThroughCoreJar() throws Exception {
		File egame = new File(RuntimeEnvironment.getApplication().getFilesDir(), "egame");
		egame.mkdirs();
		// An empty EGAMETV_2.jar and no installClient call send pay down the CorePay path, where
		// CorePay.paid picks cancel or success.
		new FileOutputStream(new File(egame, "EGAMETV_2.jar")).close();
		EgamePayView view = pay("toolsAlias", "gold");
		assertEquals("cancel", result);
		assertTrue(view.isFinishing());
		CorePay.paid = true;
		pay("toolsAlias", "gold");
		assertEquals("success", result);
	}

	@Test
	public void corePayChecks() throws Exception {
		EgamePayView view = pay("toolsAlias", "gold");
		assertEquals("failed -18", result);
		assertTrue(view.isFinishing());
		pay("toolsPrice", "6");
		assertEquals("failed -202", result);
		pay("productID", "p1", "cpParams", "");
		assertEquals("failed -205", result);

		Game.assets = assets(priceTable().toBytes());
		pay("cpParams", "order-1");
		assertEquals("failed -106", result);
		pay("toolsPrice", "6");
		assertEquals("failed -205", result);
	}

	@Test
	public void refusesBadFeeTables() throws Exception {
		byte[] bad = new TvFeeInfo(11, PKG).point(1, 200, "gold", 5001, "金币").toBytes();
		// Flipping one bit of the table's last byte gets it refused with -101 before any pay
		// screen starts.
		bad[bad.length - 1] ^= 1;
		Game.assets = assets(bad);
		assertNull(pay("toolsAlias", "gold"));
		assertEquals("failed -101", result);

		Game.assets = assets(new TvFeeInfo(11, "com.other.game").point(1, 200, "gold", 5001, "金币").toBytes());
		assertNull(pay("toolsAlias", "gold"));
		assertEquals("failed -102", result);
	}
}
