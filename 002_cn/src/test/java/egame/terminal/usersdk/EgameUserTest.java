/*
 * Robolectric tests that drive EgameUser's login flows end to end against a local EgameServer
 * started for each test. setUp points ApiUrls at that server, sets the phone's identifiers and
 * puts the game activity on the task list. Each test then starts the SDK on the activity, works
 * the dialogs through their views, and runs the main looper with await until the shared listener
 * writes into result[0] or a view appears. Assertions read UserApi's static token, code and
 * captcha maps, the SDK's preferences and the session file. ApiUrls and the session file outlive a
 * test, so setUp must run before each one.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import cn.egame.terminal.usersdk.account.AccountHelper;
import cn.egame.terminal.usersdk.account.ApiUrls;
import cn.egame.terminal.usersdk.account.AppConfig;
import cn.egame.terminal.usersdk.account.AuthException;
import cn.egame.terminal.usersdk.account.DatabaseManager;
import cn.egame.terminal.usersdk.account.HttpRequester;
import cn.egame.terminal.usersdk.account.JsonResponseHandler;
import cn.egame.terminal.usersdk.account.NetworkClient;
import cn.egame.terminal.usersdk.account.PrefsStore;
import cn.egame.terminal.usersdk.account.RequestBuilder;
import cn.egame.terminal.usersdk.account.RequestError;
import cn.egame.terminal.usersdk.account.ResponseCallback;
import cn.egame.terminal.usersdk.account.SelectBuilder;
import cn.egame.terminal.usersdk.account.SessionStore;
import cn.egame.terminal.usersdk.account.SyncCallback;
import cn.egame.terminal.usersdk.account.TokenInfo;
import cn.egame.terminal.usersdk.data.model.Message;

@RunWith(RobolectricTestRunner.class)
public class EgameUserTest {
	/**
	 * Started in setUp and stopped in tearDown; its url gives the host ApiUrls is pointed at, and
	 * in one test also the backup host.
	 */
	private EgameServer server;
	/**
	 * The account that logins go against; tests set its memberLevel, captchaRequired, locked or
	 * couponCode before acting, and assertCodeFor checks its uid.
	 */
	private UserApi.Account player;
	private Activity activity;
	/**
	 * A one-element array so the anonymous listener can write to it; null means the SDK has not
	 * called back yet, which awaitResult polls for.
	 */
	private final String[] result = new String[1];
	/**
	 * Records the latest callback as one tagged string, such as "success:" plus the message or
	 * "failed:-10012", so a test compares a single value; a later callback overwrites an earlier
	 * one.
	 */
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
		// the stand-in answers over plain http
		ApiUrls.scheme = "http://";
		ApiUrls.setApiHost(server.url.substring("http://".length()));
		// The SDK reads the phone's identifiers, which needs this permission; the device id set
		// below also keys the guest account in guestLoginEndsInSuccessAsAGuest.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460031234567890");
		shadowOf(tm).setDeviceId("A0000012345678");
		// Registers player1 with password secret88 on the server; the returned handle carries the
		// uid and the flags that tests change.
		player = UserApi.addAccount("player1", "secret88");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// start each test without a session file
		SessionStore.clearSessionFiles(activity);
		// the device's task list: the game activity is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@After
	public void tearDown() {
		// Runs even when a test fails; aUserNameRequestThatFailsIsReported has already stopped the
		// server, so stop is called a second time for it.
		server.stop();
	}

	/**
	 * Runs the main looper, its clock 50 ms on each turn, until the condition holds (the network
	 * answers on worker threads), 30 s at most.
	 */
	private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// The condition is checked before each turn, so one that already holds costs no looper
		// time; after 30 s of wall-clock time the loop simply returns and the caller's assertions
		// fail instead.
		for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The short real sleep gives worker threads time to post their answers between looper
			// turns.
			Thread.sleep(20);
		}
	}

	/**
	 * Moves the main looper's clock forward by whole seconds and runs what falls due; idle(0) runs
	 * only what is already due.
	 */
	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void awaitResult() throws Exception {
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
	}

	/** A view of a dialog on screen. */
	private static android.view.View shown(int id) {
		// Goes through every dialog Robolectric has seen shown, skips any since dismissed, and
		// returns the first match; null when no showing dialog has the id.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog.findViewById(id);
			}
		}
		return null;
	}

	/**
	 * Polls until some showing dialog holds the view, then looks it up again; if 30 s pass without
	 * it the result is null and the caller's cast or click fails.
	 */
	private android.view.View awaitView(final int id) throws Exception {
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shown(id) != null;
			}
		});
		return shown(id);
	}

	/** What an earlier login leaves: the session file. */
	private String leaveSession(UserApi.Account account, String token) {
		// Writes the session as an earlier login would: the token with the account's uid as a
		// string, plus the account name; it returns the token so a caller can pass a granted one
		// straight through.
		SessionStore.writeSessionFile(activity, new TokenInfo(token, 0, String.valueOf(account.uid)), "YOUR_CLIENT_ID",
				account.name);
		return token;
	}

	private void assertCodeFor(UserApi.Account account) {
		// Exactly one authorization code must have been issued; its key is the code the game
		// received, and its value ties game id 123 to the uid, e.g. "123:10001" for uid 10001.
		assertEquals(1, UserApi.codes.size());
		String code = UserApi.codes.keySet().iterator().next();
		assertEquals("success:" + code, result[0]);
		assertEquals("123:" + account.uid, UserApi.codes.get(code));
	}

	private Dialog typeAndLogin(String account, String password) throws Exception {
		// Game id 123 is the id every test uses and the prefix assertCodeFor expects.
		EgameUser.start(activity, 123, listener);
		// Runs the queued main-thread work so the login dialog is showing before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.egame_login_account)).setText(account);
		((EditText) dialog.findViewById(R.id.egame_login_password)).setText(password);
		// The click starts the network login off the main thread, so callers must await its
		// outcome.
		dialog.findViewById(R.id.egame_login_btn).performClick();
		return dialog;
	}

	/**
	 * After a password login, the saved-accounts entry, the session file and the code given to the
	 * game must all agree on one token.
	 */
	@Test
	public void passwordLoginGivesTheGameAnAuthorizationCode() throws Exception {
		typeAndLogin("player1", "secret88");
		final android.content.SharedPreferences prefs = activity.getSharedPreferences("cn_egame_openapi_opt", 0);
		// Waits for USERNAMES to be written, which happens before the game's callback.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("USERNAMES", "").length() > 0;
			}
		});
		// the game hears of it 2 s later
		assertNull(result[0]);
		awaitResult();
		assertCodeFor(player);
		String token = UserApi.tokens.keySet().iterator().next();
		// The entry has the form name:token@uid, for this player "player1:" then the token then
		// "@10001".
		assertEquals("player1:" + token + "@10001", prefs.getString("USERNAMES", ""));
		assertEquals(token, SessionStore.readSessionToken(activity));
		assertEquals("player1", SessionStore.readSessionName(activity));
		// the session file holds the token, in the game's own folder: not on shared storage, not as its name
		assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "egame/open/tk").exists());
		assertFalse(new java.io.File(activity.getFilesDir(), "egame/open/tk/" + token).exists());
	}

	/**
	 * With the scheme set to https the login cannot reach the plain-http server, so the test waits
	 * only for some outcome, a callback or a toast, and checks that no token was issued.
	 */
	@Test
	public void passwordLoginGoesOverTheSchemeSetting() throws Exception {
		// https, as the SDK ships: the plain-http stand-in grants nothing
		ApiUrls.scheme = "https://";
		typeAndLogin("player1", "secret88");
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null || ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertTrue(UserApi.tokens.isEmpty());
	}

	/**
	 * The same member-info request, whose body carries a granted access token, goes through both
	 * HTTP clients; each answer must contain the memberLevel 3 set here, which shows the body
	 * reached the server.
	 */
	@Test
	public void theHttpClientKeepsTheBodyAndTriesEachBackupHost() throws Exception {
		player.memberLevel = 3;
		String body = "{\"access_token\":\"" + UserApi.grant(player) + "\"}";
		final java.util.List<String> got = new java.util.concurrent.CopyOnWriteArrayList<String>();
		// a JSON body through HttpRequester's client
		HttpRequester.requestJson(ApiUrls.getUrl(AppConfig.MEMBER_INFO_API), new RequestBuilder().setMethod(1).setBody(body).build(),
				new JsonResponseHandler<String>() {
					public String parseJson(String data) {
						return data;
					}

					public void handleResponse(String answer) {
						got.add(answer);
					}

					public void onFailure(RequestError error) {
						got.add("failed");
					}
				});
		// the API host down, the service's one backup host up
		NetworkClient.getInstance().setHostUrls("8888018", Arrays.asList(server.url));
		// Port 1 on localhost serves as the down API host, so an answer can only come from the
		// backup host.
		NetworkClient.getInstance().request("http://127.0.0.1:1" + AppConfig.MEMBER_INFO_API,
				new RequestBuilder().setServiceCode("8888018").setBody(body).build(), new ResponseCallback<String>() {
					public String parse(org.json.JSONObject json) {
						return json.toString();
					}

					public void onSuccess(String answer) {
						got.add(answer);
					}

					public void onError(RequestError error) {
						got.add("failed");
					}
				});
		// Both requests run at once and answer on worker threads, hence the CopyOnWriteArrayList;
		// the wait ends when both have arrived.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return got.size() == 2;
			}
		});
		// Empties the backup list again, since NetworkClient.getInstance returns the same client
		// to later tests.
		NetworkClient.getInstance().setHostUrls("8888018", new java.util.ArrayList<String>());
		assertEquals(2, got.size());
		for (String answer : got) {
			assertTrue(answer, answer.contains("\"memberLevel\":3"));
		}
	}

	/**
	 * When only the preferences hold the account name, getAccountName must return it, not the
	 * stored bound phone.
	 */
	@Test
	public void theAccountNameIsNotTheStoredPhone() {
		// as after a restart: the name and the bound phone are in the preferences alone
		SessionStore.setAccountName(activity, "");
		PrefsStore.setAccountName(activity, "player1");
		SessionStore.setPhone(activity, "18912345678");
		assertEquals("player1", SessionStore.getAccountName(activity));
		// Resets the name so later tests do not inherit it.
		SessionStore.setAccountName(activity, "");
	}

	/**
	 * A wrong password must show the SDK's error toast, issue no token or code, and hand the
	 * mapped error code to the game.
	 */
	@Test
	public void wrongPasswordShowsTheErrorAndGrantsNothing() throws Exception {
		typeAndLogin("player1", "wrong");
		awaitResult();
		assertEquals("密码有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(UserApi.tokens.isEmpty());
		assertTrue(UserApi.codes.isEmpty());
		// ViewManager.handleError passes the mapped code on to the game
		assertEquals("failed:-10012", result[0]);
	}

	@Test
	public void startRefusesANullActivityOrAGameIdBelowOne() {
		// Each row is one invalid call: a null activity with a valid id, then a real activity with
		// game id 0.
		for (Object[] args : new Object[][] { { null, 123 }, { activity, 0 } }) {
			try {
				EgameUser.start((Activity) args[0], (Integer) args[1], listener);
				// Reached only if start returned normally; the catch below takes only
				// IllegalArgumentException, so this error fails the test.
				throw new AssertionError("no IllegalArgumentException");
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	/**
	 * A valid session file makes start open the fast-login panel; it must show the VIP level icon,
	 * the name and the queued login message, and its enter button must yield a code.
	 */
	@Test
	public void aSessionLeftByAnotherGameLogsInFromTheFastLoginPanel() throws Exception {
		player.memberLevel = 3;
		// One login message queued on the server; its content must appear in tv_remind.
		UserApi.loginMessages.add("{\"message_content\":\"今晚维护\"}");
		leaveSession(player, UserApi.grant(player));
		EgameUser.start(activity, 123, listener);
		final android.widget.ImageView level = (android.widget.ImageView) awaitView(R.id.iv_level);
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// The wait checks which resource the drawable was created from, not just that one
				// is set, so any earlier image does not end it.
				return level.getDrawable() != null && shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.icon_vip_3;
			}
		});
		assertEquals("player1", ((android.widget.TextView) awaitView(R.id.tv_username)).getText().toString());
		final android.widget.TextView remind = (android.widget.TextView) awaitView(R.id.tv_remind);
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return remind.isShown() && "今晚维护".equals(remind.getText().toString());
			}
		});
		assertEquals("今晚维护", remind.getText().toString());
		awaitView(R.id.egame_bt_go_into_game).performClick();
		awaitResult();
		assertCodeFor(player);
	}

	/**
	 * An unknown token in the session file must be removed and the password form shown, with no
	 * callback to the game.
	 */
	@Test
	public void anInvalidSessionIsClearedAndThePasswordPanelOpens() throws Exception {
		// This token was never granted by the server, so the check against it fails.
		leaveSession(player, "expired0token");
		EgameUser.start(activity, 123, listener);
		awaitView(R.id.egame_login_account);
		assertNull(SessionStore.readSessionToken(activity));
		assertNull(result[0]);
	}

	/**
	 * The guest account is keyed on the device id set in setUp, and ISGUEST must be true in the
	 * preferences afterwards.
	 */
	@Test
	public void guestLoginEndsInSuccessAsAGuest() throws Exception {
		EgameUser.start(activity, 123, listener);
		awaitView(R.id.egame_login_guest).performClick();
		awaitView(R.id.egame_guest_enter).performClick();
		awaitResult();
		assertCodeFor(UserApi.accounts.get("guest:A0000012345678"));
		assertTrue(activity.getSharedPreferences("cn_egame_openapi_opt", 0).getBoolean("ISGUEST", false));
	}

	/**
	 * The back key on the login dialog must call onCancel, close the dialog and clear the
	 * login-window flag.
	 */
	@Test
	public void backOnTheLoginDialogCancels() throws Exception {
		EgameUser.start(activity, 123, listener);
		Dialog dialog = (Dialog) null;
		awaitView(R.id.egame_login_account);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(EgameUser.getLoginWindowState());
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// Runs only what is already due, so the cancel is delivered without moving the clock.
		idle(0);
		assertEquals("cancel", result[0]);
		assertTrue(!dialog.isShowing());
		assertTrue(!EgameUser.getLoginWindowState());
	}

	/**
	 * A USERNAMES entry holding a granted token fills in the account and enables the login button
	 * without a password; clicking it logs in with that token.
	 */
	@Test
	public void aSavedAccountLogsInWithItsTokenOnceTheServerAcceptsIt() throws Exception {
		activity.getSharedPreferences("cn_egame_openapi_opt", 0).edit()
				.putString("USERNAMES", "player1:" + UserApi.grant(player) + "@10001").commit();
		EgameUser.start(activity, 123, listener);
		assertEquals("player1", ((EditText) awaitView(R.id.egame_login_account)).getText().toString());
		assertTrue(shown(R.id.egame_login_btn).isEnabled());
		shown(R.id.egame_login_btn).performClick();
		awaitResult();
		assertCodeFor(player);
	}

	/**
	 * With captchaRequired set, the first attempt must show the captcha row and image without
	 * calling back; the code the server issued is then typed and the second click succeeds.
	 */
	@Test
	public void aPictureCodeIsAskedForWhenTheServerWantsOne() throws Exception {
		player.captchaRequired = true;
		typeAndLogin("player1", "secret88");
		final android.view.View row = awaitView(R.id.egame_login_captcha_layout);
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// the player types the code once its picture shows
				return row.getVisibility() == android.view.View.VISIBLE && UserApi.captchas.size() == 1
						&& ((android.widget.ImageView) shown(R.id.egame_login_captcha_image)).getDrawable() != null;
			}
		});
		assertNull(result[0]);
		((EditText) shown(R.id.egame_login_captcha)).setText(UserApi.captchas.values().iterator().next());
		shown(R.id.egame_login_btn).performClick();
		awaitResult();
		assertCodeFor(player);
	}

	@Test
	public void aLockedAccountIsToldSoAndNothingIsCalledBack() throws Exception {
		player.locked = true;
		typeAndLogin("player1", "secret88");
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// Three more seconds of looper time let any delayed callback or later toast come due
		// before the checks.
		idle(3);
		assertEquals("您的账号存在风险暂时被锁定，请稍后登录", ShadowToast.getTextOfLatestToast());
		assertNull(result[0]);
		assertTrue(UserApi.tokens.isEmpty());
	}

	/**
	 * A message pushed at login must be stored in the message database and shown in the push
	 * dialog, and its silence checkbox must record the message id under the title.
	 */
	@Test
	public void messagesAfterLoginAreStoredShownAndCanBeSilenced() throws Exception {
		// Single quotes are turned into double quotes before the rest is appended, giving one JSON
		// object with message_id 7.
		UserApi.messages.add("{'message_id':7,'message_title':'维护公告','message_content':'<p>今晚维护</p>',"
				.replace('\'', '"') + "\"message_from\":\"爱游戏\",\"start_time\":\"2026-12-10\"}");
		typeAndLogin("player1", "secret88");
		awaitResult();
		android.widget.CheckBox silence = (android.widget.CheckBox) awaitView(R.id.egame_mesgpush_cb);
		assertEquals("维护公告", ((android.widget.TextView) shown(R.id.egame_mesgpush_titletv)).getText().toString());
		java.util.List<Message> stored = DatabaseManager.getInstance(AccountHelper.messageStore).query(Message.class,
				SelectBuilder.forTable(Message.class).selectAll());
		assertEquals(1, stored.size());
		assertEquals("<p>今晚维护</p>", stored.get(0).message_content);
		silence.performClick();
		// The preference key is the message title and the value its id, "7".
		assertEquals("7", activity.getSharedPreferences("cn_egame_openapi_opt", 0).getString("维护公告", ""));
	}

	/**
	 * With the server stopped, fetchUserName must end in onError rather than onResult.
	 */
	@Test
	public void aUserNameRequestThatFailsIsReported() throws Exception {
		// the server cannot be reached
		server.stop();
		// Only onResult and onError write result[0], so awaitResult ends on either and the
		// assertion tells them apart.
		AccountHelper.fetchUserName("123", new SyncCallback() {
			public void onTokenInvalid() {
			}

			public void onResult(String name) {
				result[0] = "name:" + name;
			}

			public void onRequestFailed(String message) {
			}

			public void onError(AuthException e) {
				result[0] = "error";
			}
		});
		awaitResult();
		assertEquals("error", result[0]);
	}

	/**
	 * getCouponCode must answer with a JSON string of the signed-in user's id, the game id and the
	 * account's coupon code.
	 */
	@Test
	public void couponCodeComesFromTheSignedInAccount() throws Exception {
		player.couponCode = "CP2026";
		leaveSession(player, UserApi.grant(player));
		EgameUser.start(activity, 123, listener);
		// Called right after start without waiting, so the coupon request relies on the session
		// file written above.
		EgameUser.getCouponCode(activity, 123, listener);
		awaitResult();
		assertEquals("success:{\"user_id\":10001,\"game_id\":123,\"coupon_code\":\"CP2026\"}", result[0]);
	}

	/**
	 * Counts initLogin calls so the test can see when EgameUserActivity asks the game to log in
	 * again.
	 */
	public static class Game extends EgameUserActivity {
		int logins;

		@Override
		public void initLogin() {
			logins++;
		}
	}

	/**
	 * A RESULT_OK result must not call initLogin; a TOEKN_INVALID result must call it once.
	 */
	@Test
	public void anInvalidTokenResultMakesTheGameLogInAgain() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		android.content.Intent intent = new android.content.Intent(game, Activity.class);
		game.startActivityForResult(intent, 1);
		// receiveResult hands the activity the result for the started intent, as onActivityResult
		// would receive it.
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(0, game.logins);
		game.startActivityForResult(intent, 1);
		shadowOf(game).receiveResult(intent, ErrorCode.TOEKN_INVALID, null);
		assertEquals(1, game.logins);
	}
}
