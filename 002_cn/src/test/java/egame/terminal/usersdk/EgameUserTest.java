package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.account.ApiUrls;
import cn.egame.terminal.usersdk.account.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class EgameUserTest {
	private EgameServer server;
	private Activity activity;
	private final String[] result = new String[1];
	private final CallBackListener listener = new CallBackListener() {
		public void onSuccess(String msg) {
			result[0] = "success:" + msg;
		}

		public void onFailed(int code) {
			result[0] = "failed:" + code;
		}

		public void onCancel() {
			result[0] = "cancel";
		}
	};

	@Before
	public void setUp() throws Exception {
		server = EgameServer.start();
		ApiUrls.setApiHost(server.url.substring("http://".length()));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460031234567890");
		shadowOf(tm).setDeviceId("A0000012345678");
		UserApi.addAccount("player1", "secret88");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the shared session directory outlives a test: start each without one
		SessionStore.isStorageReady(activity);
		// the device's task list: the game activity is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the network answers on worker threads). */
	private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private Dialog typeAndLogin(String account, String password) throws Exception {
		EgameUser.start(activity, 123, listener);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.egame_login_account)).setText(account);
		((EditText) dialog.findViewById(R.id.egame_login_password)).setText(password);
		dialog.findViewById(R.id.egame_login_btn).performClick();
		return dialog;
	}

	@Test
	public void passwordLoginGivesTheGameAnAuthorizationCode() throws Exception {
		typeAndLogin("player1", "secret88");
		final android.content.SharedPreferences prefs = activity.getSharedPreferences("cn_egame_openapi_opt", 0);
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("USERNAMES", "").length() > 0;
			}
		});
		assertNull(result[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		assertEquals(1, UserApi.codes.size());
		String code = UserApi.codes.keySet().iterator().next();
		assertEquals("success:" + code, result[0]);
		assertEquals("123:10001", UserApi.codes.get(code));
		String token = UserApi.tokens.keySet().iterator().next();
		assertEquals("player1:" + token + "@10001", prefs.getString("USERNAMES", ""));
		assertEquals(token, SessionStore.firstSessionFile(activity));
		assertEquals("player1", SessionStore.readSessionName(activity));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndGrantsNothing() throws Exception {
		typeAndLogin("player1", "wrong");
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("密码有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(UserApi.tokens.isEmpty());
		assertTrue(UserApi.codes.isEmpty());
		// ViewManager.handleError passes the mapped code on to the game
		assertEquals("failed:-10012", result[0]);
	}

	@Test
	public void startRefusesANullActivityOrAGameIdBelowOne() {
		for (Object[] args : new Object[][] { { null, 123 }, { activity, 0 } }) {
			try {
				EgameUser.start((Activity) args[0], (Integer) args[1], listener);
				throw new AssertionError("no IllegalArgumentException");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
