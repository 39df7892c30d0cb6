/*
 * Drives the SDK's account dialogs under Robolectric against a local HTTP server started per test,
 * covering registration, phone binding (by SMS code or by an uplink SMS from the SIM), setting a
 * user name, password reset and the server's and input checks' refusals. Each test opens a dialog
 * through loginDialog or bindDialog, types into its fields, clicks, and then calls await, which
 * steps the main looper until a view, a server-side map or the game callback shows the answer.
 * Server state lives in the static maps of UserApi and UserBindApi, which the tests both seed and
 * inspect. Each outcome reaches the game through the shared listener, which records it into
 * result.
 */
package cn.egame.terminal.usersdk.account;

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
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.stub.UserBindApi;
import cn.egame.terminal.usersdk.R;
import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;

/** Register, bind phone, set user name and find password, each from the login dialog or the bind dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegisterBindTest {
	/**
	 * Phone number used for register, SMS-code bind and password reset; tests key UserApi.accounts
	 * and UserBindApi.smsCodes by it.
	 */
	private static final String PHONE = "13912345678";
	private EgameServer server;
	private Activity activity;
	private TelephonyManager tm;
	/**
	 * One-element array so the anonymous listener can write into it; each callback overwrites it,
	 * so only the last outcome is kept. JUnit 4 makes a new instance per test, so every test
	 * starts with null.
	 */
	private final String[] result = new String[1];
	/**
	 * Encodes each outcome as text: "success:" plus the message (the authorization code, per
	 * assertLoggedIn), "failed:" plus the code, or "cancel".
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
		// Without this permission the SDK could not read the subscriber and device ids set below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Tests also use this subscriber id as the key in UserBindApi.devices to mark the device
		// as bound to a phone.
		shadowOf(tm).setSubscriberId("460031234567890");
		shadowOf(tm).setDeviceId("A0000012345678");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears any login saved by an earlier test, so each test starts logged out.
		SessionStore.clearSessionFiles(activity);
		// the float icon is not part of these jobs
		AppConfig.floatEnabled = false;
		// The verify-code singleton outlives a test, so it is released to start clean.
		VerifyCodeView.getInstance(activity).release();
		// the device's task list: the game activity is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		// Gives ActivityManager a task list whose top activity is the test activity.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// The shadow may still hold a message sent in an earlier test, which would satisfy
		// bindWithSim's wait at once.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void tearDown() {
		// These flags are static, so they are restored for any test class that runs afterwards.
		AppConfig.floatEnabled = true;
		server.stop();
	}

	/** Runs the main looper, its clock 50 ms a round, until the condition holds (30 s at most). */
	private void await(Callable<Boolean> condition) throws Exception {
		// The bound is wall-clock time. Each round sleeps at least 20 ms, so 30 s allows at most
		// 1500 rounds, and the looper clock advances at most 75 s; countdowns on the main looper
		// therefore run faster than real time.
		for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real sleep gives the server and the SDK's network threads time to answer, since
			// idling the looper does not run them.
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a timeout fails the test here rather than letting it
		// go on.
		assertTrue(condition.call());
	}

	private Callable<Boolean> shown(final Dialog dialog, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The null check lets this be polled while the panel holding the view is not yet
				// inflated; isShown also needs every ancestor visible.
				return dialog.findViewById(id) != null && dialog.findViewById(id).isShown();
			}
		};
	}

	/**
	 * True after any callback, success, failure or cancel alike, so tests still check result[0]
	 * afterwards.
	 */
	private final Callable<Boolean> answered = new Callable<Boolean>() {
		public Boolean call() {
			return result[0] != null;
		}
	};

	private void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private Dialog loginDialog() {
		// The 123 given here is the number assertLoggedIn expects in front of the uid in the
		// issued code.
		EgameUser.start(activity, 123, listener);
		// Runs the posted work so the dialog is already showing when the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The account is logged in (its token granted, its user info read); the bind dialog opens at the step. */
	private Dialog bindDialog(UserApi.Account account, int step) {
		// Dismisses the login dialog so that the next latest dialog is the bind dialog.
		loginDialog().dismiss();
		AppConfig.token = "token" + account.uid;
		// Registers the token so the server resolves requests carrying it to this account.
		UserApi.tokens.put(AppConfig.token, account);
		ViewManager.getInstance().userInfo = new UserInfo();
		ViewManager.getInstance().userInfo.userId = account.uid;
		// The step picks the panel. The tests use 1 for the user-name panel, 2 for the bind tip, 3
		// for the SMS-code bind form and 4 to reopen the SIM bind step.
		ViewManager.getInstance().showAppPanel(activity, step, null);
		return ShadowDialog.getLatestDialog();
	}

	/** The game got an authorization code the server issued to the account. */
	private void assertLoggedIn(int uid) {
		assertTrue(result[0], result[0].startsWith("success:"));
		// For result "success:X", the server's code map must hold "123:" plus the uid under key X,
		// e.g. "123:10001".
		assertEquals("123:" + uid, UserApi.codes.get(result[0].substring("success:".length())));
	}

	@Test
	public void registersWithPhoneAndSmsCodeThenLogsIn() throws Exception {
		Dialog dialog = loginDialog();
		dialog.findViewById(R.id.egame_login_register).performClick();
		type(dialog, R.id.egame_register_phone, PHONE);
		dialog.findViewById(R.id.egame_register_get_code).performClick();
		// The code field appears only once the server has accepted the send.
		await(shown(dialog, R.id.egame_register_code));
		Button resend = (Button) dialog.findViewById(R.id.eagme_btn_resent);
		assertEquals("60s后重新发送", resend.getText().toString());
		assertFalse(resend.isEnabled());
		// after the countdown a new code can be sent
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		// Captured before resending, so the wait below ends only when the server has stored a
		// different code for the phone.
		final String first = UserBindApi.smsCodes.get(PHONE);
		resend.performClick();
		// The countdown restarts on the click itself, before the server answers.
		assertEquals("60s后重新发送", resend.getText().toString());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !first.equals(UserBindApi.smsCodes.get(PHONE));
			}
		});
		type(dialog, R.id.egame_register_code, UserBindApi.smsCodes.get(PHONE));
		type(dialog, R.id.egame_register_password, "pass1234");
		dialog.findViewById(R.id.egame_varify_btn_complete).performClick();
		await(answered);
		assertLoggedIn(10001);
		// The new account is keyed by the phone number and holds the typed password.
		assertEquals(PHONE, UserApi.accounts.get(PHONE).phone);
		assertEquals("pass1234", UserApi.accounts.get(PHONE).password);
		// The login is saved locally as a phone entry followed by a colon.
		assertTrue(AccountHelper.getUserNames(activity).startsWith(PHONE + ":"));
	}

	@Test
	public void guestOnABoundDeviceIsOfferedItsAccount() throws Exception {
		// Marks this device's subscriber id as bound to that phone, so the bind tip offers the
		// existing account instead of a bind.
		UserBindApi.devices.put("460031234567890", "13800000001");
		UserApi.Account bound = UserApi.addAccount("13800000001", "pass1234");
		Dialog dialog = bindDialog(UserApi.addAccount("guest1", "guest123"), 2);
		dialog.findViewById(R.id.egame_bt_bind_tip).performClick();
		final Dialog[] tip = new Dialog[1];
		// The tip is a separate dialog, so the latest dialog is polled until it holds the tip
		// message view.
		await(new Callable<Boolean>() {
			public Boolean call() {
				tip[0] = ShadowDialog.getLatestDialog();
				return tip[0].findViewById(R.id.egame_tip_message) != null;
			}
		});
		assertEquals("本机已绑定帐号，是否使用该帐号登录？",
				((TextView) tip[0].findViewById(R.id.egame_tip_message)).getText().toString());
		tip[0].findViewById(R.id.egame_tip_confirm).performClick();
		assertFalse(tip[0].isShowing());
		// Confirming fills the bind dialog's account field with the bound phone number.
		assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.egame_tv_account)).getText().toString());
		type(dialog, R.id.egame_et_password, "pass1234");
		dialog.findViewById(R.id.egame_bt_login).performClick();
		await(answered);
		assertLoggedIn(bound.uid);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void guestWithoutSimBindsAPhoneBySmsCode() throws Exception {
		// With no subscriber id the bind tip leads to the SMS-code form instead of the SIM step.
		shadowOf(tm).setSubscriberId(null);
		Dialog dialog = bindDialog(UserApi.addAccount("guest1", "guest123"), 2);
		dialog.findViewById(R.id.egame_bt_bind_tip).performClick();
		await(shown(dialog, R.id.egame_et_register_phone));
		// the bind button waits for a phone number
		type(dialog, R.id.egame_et_register_phone, "");
		assertFalse(dialog.findViewById(R.id.egame_bt_bind_phone).isEnabled());
		type(dialog, R.id.egame_et_register_phone, PHONE);
		assertTrue(dialog.findViewById(R.id.egame_bt_bind_phone).isEnabled());
		dialog.findViewById(R.id.bt_get_varify_code).performClick();
		final Button getCode = (Button) dialog.findViewById(R.id.bt_get_varify_code);
		// The countdown text appears only after the server accepted the send, so a code for the
		// phone exists by then.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return getCode.getText().toString().endsWith("s后重新发送");
			}
		});
		type(dialog, R.id.egame_et_varify, UserBindApi.smsCodes.get(PHONE));
		type(dialog, R.id.egame_et_register_password, "pass1234");
		dialog.findViewById(R.id.egame_bt_bind_phone).performClick();
		await(answered);
		assertLoggedIn(10001);
		// The phone account carries uid 10001 and guest1 no longer exists, so the guest account is
		// expected to be moved under the phone number.
		assertEquals(10001, UserApi.accounts.get(PHONE).uid);
		assertNull(UserApi.accounts.get("guest1"));
	}

	/** Opens the SIM bind step for a logged-in guest (check_account: device not bound). */
	private Dialog simBindStep() throws Exception {
		Dialog dialog = bindDialog(UserApi.addAccount("guest1", "guest123"), 2);
		dialog.findViewById(R.id.egame_bt_bind_tip).performClick();
		await(shown(dialog, R.id.egame_bt_bind_phone));
		return dialog;
	}

	/** Binds; the uplink SMS, if one is sent, gets the sent result and reaches the SMS centre when sent. */
	private void bindWithSim(Dialog dialog, int sentResult) throws Exception {
		type(dialog, R.id.egame_et_register_password, "pass1234");
		dialog.findViewById(R.id.egame_bt_bind_phone).performClick();
		// Zero matches neither value passed here: Activity.RESULT_OK is -1 and
		// RESULT_ERROR_GENERIC_FAILURE is 1. So zero means no SMS is expected and nothing is
		// awaited.
		if (sentResult != 0) {
			final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
			await(new Callable<Boolean>() {
				public Boolean call() {
					return sms.getLastSentTextMessageParams() != null;
				}
			});
			ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
			if (sentResult == Activity.RESULT_OK) {
				// The message reaches the server before the sent result is reported, so the server
				// already holds it when the app learns the send worked.
				UserBindApi.receiveSms("13955556666", sent.getDestinationAddress(), sent.getText());
			}
			// Fires the PendingIntent the SDK attached, as the platform would after the send.
			sent.getSentIntent().send(sentResult);
		}
		await(answered);
	}

	@Test
	public void guestWithSimBindsItsNumberByUplinkSms() throws Exception {
		bindWithSim(simBindStep(), Activity.RESULT_OK);
		assertLoggedIn(10001);
		// The device is now bound to the number the uplink SMS came from.
		assertEquals("13955556666", UserBindApi.devices.get("460031234567890"));
		assertEquals("pass1234", UserApi.accounts.get("13955556666").password);
		assertEquals(10001, UserApi.accounts.get("13955556666").uid);
	}

	@Test
	public void simBindFailuresGiveTheirCodesAndFallBackToTheSmsCodeStep() throws Exception {
		// the SMS is not sent: -10004 from the verifier, -10006 to the game
		Dialog dialog = simBindStep();
		// The generic failure result makes the send fail.
		bindWithSim(dialog, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("failed:-10006", result[0]);
		assertEquals("短信发送失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.findViewById(R.id.egame_et_register_phone).isShown());
		// a SIM of another operator: no SMS centre, -10005, no SMS
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf(tm).setSubscriberId("460001234567890");
		// Reset so that await(answered) waits for this attempt's callback and not the previous
		// failure.
		result[0] = null;
		// Reopens the SIM bind step on the same dialog that fell back to the SMS-code form.
		ViewManager.getInstance().showAppPanel(activity, 4, null);
		bindWithSim(dialog, 0);
		assertEquals("failed:-10005", result[0]);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// Neither failure bound the device or removed the guest account.
		assertTrue(UserBindApi.devices.isEmpty());
		assertTrue(UserApi.accounts.containsKey("guest1"));
	}

	@Test
	public void setsAUserNameForTheAccount() throws Exception {
		final Dialog dialog = bindDialog(UserApi.addAccount("13800000001", "pass1234"), 1);
		type(dialog, R.id.egame_et_username, "player_two");
		dialog.findViewById(R.id.egame_set_username).performClick();
		// The dialog closes once the server has accepted the name.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		assertEquals("用户名设置成功", ShadowToast.getTextOfLatestToast());
		// The user name becomes a key to the same account (uid 10001).
		assertEquals(10001, UserApi.accounts.get("player_two").uid);
	}

	@Test
	public void findsAndResetsThePasswordThenLogsInWithIt() throws Exception {
		// Password reset looks the account up by phone, so the phone field is set as well as the
		// key.
		UserApi.addAccount(PHONE, "oldpass1").phone = PHONE;
		Dialog dialog = loginDialog();
		dialog.findViewById(R.id.egame_login_find_password).performClick();
		type(dialog, R.id.egame_find_phone, PHONE);
		dialog.findViewById(R.id.egame_find_get_code).performClick();
		final Button getCode = (Button) dialog.findViewById(R.id.egame_find_get_code);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return getCode.getText().toString().endsWith("s后重新发送");
			}
		});
		type(dialog, R.id.egame_find_code, UserBindApi.smsCodes.get(PHONE));
		dialog.findViewById(R.id.egame_find_next).performClick();
		await(shown(dialog, R.id.egame_reset_password));
		type(dialog, R.id.egame_reset_password, "newpass1");
		dialog.findViewById(R.id.egame_reset_submit).performClick();
		await(answered);
		assertLoggedIn(10001);
		assertEquals("newpass1", UserApi.accounts.get(PHONE).password);
	}

	/** Waits for the toast the click leads to once the stand-in has answered. */
	private void expectAnswer(Dialog dialog, int button, final String toast) throws Exception {
		// Cleared so that an identical toast left from an earlier click cannot end the wait.
		ShadowToast.reset();
		dialog.findViewById(button).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void serverRefusalsShowTheirMessage() throws Exception {
		UserApi.addAccount("13800000001", "pass1234").phone = "13800000001";
		UserApi.addAccount("player_two", "pass1234");
		// Step 3 opens the SMS-code bind form directly, without the bind tip.
		Dialog bind = bindDialog(UserApi.addAccount("guest1", "guest123"), 3);
		type(bind, R.id.egame_et_register_phone, "13800000001");
		expectAnswer(bind, R.id.bt_get_varify_code, "该手机号已经被绑定，请更换绑定的手机号");
		// Switches the same bind dialog to the user-name panel.
		ViewManager.getInstance().showAppPanel(activity, 1, null);
		type(bind, R.id.egame_et_username, "player_two");
		expectAnswer(bind, R.id.egame_set_username, "用户名已存在");
		assertTrue(bind.isShowing());

		Dialog main = loginDialog();
		ViewManager.getInstance().showFindPasswordPanel();
		type(main, R.id.egame_find_phone, "13900000009");
		expectAnswer(main, R.id.egame_find_get_code, "账户不存在！");
		// The refused password reset fails with this code.
		assertEquals("failed:-10016", result[0]);
		// None of the refused requests stored an SMS code.
		assertTrue(UserBindApi.smsCodes.isEmpty());
		// The three seeded accounts are the only ones, so no refusal created an account.
		assertEquals(3, UserApi.accounts.size());
	}

	private void expectToast(Dialog dialog, int button, String toast) {
		ShadowToast.reset();
		dialog.findViewById(button).performClick();
		// Asserted right after the click, with no idling, so these checks run on the click itself,
		// before any request.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inputChecksShowTheirMessageAndSendNothing() throws Exception {
		Dialog dialog = loginDialog();
		dialog.findViewById(R.id.egame_login_register).performClick();
		expectToast(dialog, R.id.egame_register_get_code, "输入不能为空");
		// Ten digits starting with 2 are rejected by the phone check.
		type(dialog, R.id.egame_register_phone, "2391234567");
		expectToast(dialog, R.id.egame_register_get_code, "请输入正确的手机号码");
		// a wrong SMS code: the server refuses it, the panel says so
		type(dialog, R.id.egame_register_phone, PHONE);
		dialog.findViewById(R.id.egame_register_get_code).performClick();
		await(shown(dialog, R.id.egame_register_code));
		type(dialog, R.id.egame_register_code, "000000");
		type(dialog, R.id.egame_register_password, "pass1234");
		dialog.findViewById(R.id.egame_varify_btn_complete).performClick();
		// A wrong code is reported in the panel's tip text rather than in a toast.
		await(shown(dialog, R.id.egame_register_tip));
		assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.egame_register_tip)).getText().toString());
		assertTrue(UserApi.accounts.isEmpty());

		ViewManager.getInstance().showFindPasswordPanel();
		type(dialog, R.id.egame_find_phone, PHONE);
		// The phone is filled in but the code field is empty.
		expectToast(dialog, R.id.egame_find_next, "输入不能为空");

		ViewManager.getInstance().showAppPanel(activity, 3, null);
		Dialog bind = ShadowDialog.getLatestDialog();
		// Two digits fail the code check, while the six-digit code below passes, so the password
		// check is reached.
		type(bind, R.id.egame_et_varify, "12");
		expectToast(bind, R.id.egame_bt_bind_phone, "请输入正确的验证码");
		type(bind, R.id.egame_et_varify, "123456");
		type(bind, R.id.egame_et_register_password, "abc");
		expectToast(bind, R.id.egame_bt_bind_phone, "密码须为6-16位字符，不能有空格");

		ViewManager.getInstance().showAppPanel(activity, 1, null);
		type(bind, R.id.egame_et_username, "9lives");
		// The name starts with a digit, against the rule the message states.
		expectToast(bind, R.id.egame_set_username, "用户名须为4-16位字母、数字或下划线，以字母开头");
		assertTrue(UserApi.accounts.isEmpty());
		// Only the register send reached the server.
		assertEquals(1, UserBindApi.smsCodes.size());
		// None of these failures called back to the game.
		assertNull(result[0]);
	}
}
