/*
 * Base class for tests that need a player already logged in. Its @Before starts a local
 * EgameServer, points ApiUrls at it, sets the phone's identifiers, registers player1, then types
 * and submits the password in the dialog from EgameUser.start. Subclasses add server state in
 * beforeLogin, which runs after the stores are reset and before the activity is built. Login ends
 * by waiting for the success callback, then for either the pushed-message dialog or the attached
 * float icon, so each test begins with one of them on screen. stopServer stops the server and
 * clears DatabaseManager's cache again.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.account.ApiUrls;
import cn.egame.terminal.usersdk.account.DatabaseManager;
import cn.egame.terminal.usersdk.account.FloatPopupManager;
import cn.egame.terminal.usersdk.account.FloatView;
import cn.egame.terminal.usersdk.account.SessionStore;
import cn.egame.terminal.usersdk.account.ViewManager;
import egame.terminal.usersdk.customview.FloatViewActivity;

/** A game activity whose player has logged in with a password through EgameUser.start. */
public abstract class LoggedInTest {
	protected EgameServer server;
	protected Activity activity;
	/**
	 * Holds the success message once the game's callback runs; the failure and cancel callbacks
	 * leave it null, so a failed login ends only when the 30 s wait runs out.
	 */
	protected final String[] result = new String[1];

	@Before
	public void logIn() throws Exception {
		server = EgameServer.start();
		// the stand-in answers over plain http
		ApiUrls.scheme = "http://";
		ApiUrls.setApiHost(server.url.substring("http://".length()));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460031234567890");
		shadowOf(tm).setDeviceId("A0000012345678");
		UserApi.addAccount("player1", "secret88");
		// Cleared at the start as well as in stopServer, so no message database from an earlier
		// test is still cached.
		resetStores();
		beforeLogin();
		// ViewManager keeps the first window manager it meets; each test has a new activity (and window list)
		java.lang.reflect.Field wm = ViewManager.class.getDeclaredField("windowManager");
		wm.setAccessible(true);
		wm.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SessionStore.clearSessionFiles(activity);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		EgameUser.start(activity, 123, new CallBackListener() {
			public void onSuccess(String msg) {
				result[0] = msg;
			}

			public void onFailed(int code) {
			}

			public void onCancel() {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.egame_login_account)).setText("player1");
		((EditText) dialog.findViewById(R.id.egame_login_password)).setText("secret88");
		dialog.findViewById(R.id.egame_login_btn).performClick();
		// This condition runs 200 ms of looper time itself, on top of await's own idle, so delayed
		// steps of the login come due.
		await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return result[0] != null;
			}
		});
		// the login tail: progress dialog, then pushed messages (a dialog), or else the float icon
		if (!UserApi.messages.isEmpty()) {
			await(new Callable<Boolean>() {
				public Boolean call() {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
					Dialog shown = ShadowDialog.getLatestDialog();
					return shown.isShowing() && shown.findViewById(R.id.egame_mesgpush_cb) != null;
				}
			});
			return;
		}
		await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				FloatView icon = FloatPopupManager.getInstance().getFloatView();
				return icon != null && icon.isAttachedToWindow();
			}
		});
		// Fails here if the 30 s wait ran out without the icon.
		assertTrue(FloatPopupManager.getInstance().getFloatView().isAttachedToWindow());
	}

	/** Server state the test needs before the player logs in. */
	protected void beforeLogin() throws Exception {
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		resetStores();
	}

	/** The message database stays open in DatabaseManager between tests: each test starts without it. */
	private static void resetStores() throws Exception {
		// Reaches the private static managers map by reflection, with a null target since the
		// field is static; clearing it empties the cache.
		java.lang.reflect.Field managers = DatabaseManager.class.getDeclaredField("managers");
		managers.setAccessible(true);
		((java.util.Map<?, ?>) managers.get(null)).clear();
	}

	/** FloatViewActivity as the float menu starts it. */
	protected FloatViewActivity open(String mode) {
		// Carries the same "mode" extra the float menu puts on its intent, e.g. "gift".
		Intent intent = new Intent(activity, FloatViewActivity.class).putExtra("mode", mode);
		FloatViewActivity center = Robolectric.buildActivity(FloatViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return center;
	}

	/**
	 * Waits in 100 ms steps of looper time for the view to become VISIBLE, then asserts it, so a
	 * timeout fails here rather than later.
	 */
	protected static void awaitShown(final View view) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return view.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	/** Runs the main looper until the condition holds (the network answers on worker threads), 30 s at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Unlike the await in EgameUserTest, this one runs only what is due without moving the
		// clock; conditions that need time pass it themselves.
		for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
