/*
 * Drives EgamePayActivity under Robolectric from EgamePay.pay through confirm, send, cancel and
 * the request checks. Each test opens the screen through open() and taps its buttons. It then
 * fakes the SMS sent result by firing the captured PendingIntent and waits for the listener
 * callbacks, which are collected as strings in results.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * src/test/assets/feeInfo.dat is this package's fee table: md5("cn.egame.terminal.paysdk"), version 7,
 * fee points T01 (金币100, 5元) and T02 (金币200, 10元), allowed channel 12.
 */
@RunWith(RobolectricTestRunner.class)
public class EgamePayActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Callbacks in call order, rendered as text so a whole sequence can be compared with one
	 * assertEquals.
	 */
	private final List<String> results = new ArrayList<String>();
	private final EgamePayListener listener = new EgamePayListener() {
		public void paySuccess(Map<String, String> param) {
			results.add("success " + param);
		}

		public void payFailed(Map<String, String> param, int errorCode) {
			results.add("failed " + errorCode);
		}

		public void payCancel(Map<String, String> param) {
			results.add("cancel " + param);
		}
	};

	@Before
	public void setUp() {
		// Granting READ_PHONE_STATE lets getSubscriberId return the IMSI set next, whose prefix
		// passes the subscriber check.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setImsi("460031234567890");
		// The shadow SmsManager keeps its last message, so it is cleared to stop one test's SMS
		// from satisfying the next test's wait.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void setImsi(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/**
	 * Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException. The
	 * payment screen is built from the intent EgamePay.pay started, and setup() runs its onCreate
	 * checks.
	 */
	private EgamePayActivity open(String... keysAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		EgamePay.pay(game, params, listener);
		return Robolectric.buildActivity(EgamePayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private ShadowSmsManager.TextSmsParams sentSms() throws InterruptedException {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS is sent from the task's background thread, so this polls for up to 30 seconds
		// instead of reading once.
		for (long end = System.currentTimeMillis() + 30000; sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		return sms.getLastSentTextMessageParams();
	}

	private void waitForResult() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; results.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			// Idling the main looper delivers the sent broadcast and onPostExecute, both of which
			// run on the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void confirmThenSendPaysBySms() throws Exception {
		EgamePayActivity activity = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T01");
		assertEquals("您将购买【金币100】，需支付5元，确定支付吗？", activity.messageView.getText().toString());
		// The first tap confirms and turns the same button into the send button; the second tap
		// starts the send.
		activity.confirmButton.performClick();
		assertEquals("发送短信", activity.confirmButton.getText().toString());
		activity.confirmButton.performClick();
		assertEquals("正在支付，请稍候...", activity.messageView.getText().toString());

		ShadowSmsManager.TextSmsParams sms = sentSms();
		assertEquals("1180731405", sms.getDestinationAddress());
		assertEquals("T01", sms.getText());
		// Firing the captured sent intent with RESULT_OK is what the receiver takes as a
		// successful send.
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		waitForResult();

		assertEquals("[success {toolsCode=T01}]", results.toString());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedSendReportsMinus207() throws Exception {
		EgamePayActivity activity = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T02");
		activity.confirmButton.performClick();
		activity.confirmButton.performClick();
		ShadowSmsManager.TextSmsParams sms = sentSms();
		// T02's price gives the suffix 10.
		assertEquals("1180731410", sms.getDestinationAddress());
		// Any result code other than RESULT_OK sets the task's failed flag, which ends its wait
		// early with a failure.
		sms.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		waitForResult();

		assertEquals("[failed -207]", results.toString());
		assertEquals("支付失败，错误代码：-207", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.paying);
	}

	@Test
	public void secondTapWhilePayingDoesNothing() throws Exception {
		EgamePayActivity activity = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T01");
		activity.confirmButton.performClick();
		activity.confirmButton.performClick();
		activity.confirmButton.performClick();
		// The third tap, made while paying, must not register another receiver, so only one send
		// task runs.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
		sentSms().getSentIntent().send(app, Activity.RESULT_OK, null);
		waitForResult();
		assertEquals(1, results.size());
	}

	@Test
	public void cancelAndCloseReportCancel() {
		EgamePayActivity activity = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T01");
		activity.cancelButton.performClick();
		assertTrue(activity.isFinishing());
		activity = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T02");
		activity.confirmButton.performClick();
		// Close after confirming still reports cancel, and neither path sends an SMS.
		activity.closeButton.performClick();
		assertTrue(activity.isFinishing());
		assertEquals("[cancel {toolsCode=T01}, cancel {toolsCode=T02}]", results.toString());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void feePointChannelAndCarrierAreChecked() {
		// T09 is absent from the fee table, so the screen fails with -202.
		assertTrue(open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T09").isFinishing());
		// Channel 7 is not in the allowed list, giving -203.
		assertTrue(open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T01", EgamePay.PAY_PARAMS_KEY_CHANNEL_ID, "7").isFinishing());
		EgamePayActivity allowed = open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T02", EgamePay.PAY_PARAMS_KEY_CHANNEL_ID, "12");
		assertFalse(allowed.isFinishing());
		assertEquals("您将购买【金币200】，需支付10元，确定支付吗？", allowed.messageView.getText().toString());
		// An IMSI with this prefix fails the subscriber check with -104; results lists the three
		// failures in the order they were opened.
		setImsi("460011234567890");
		assertTrue(open(EgamePay.PAY_PARAMS_KEY_TOOLS_CODE, "T01").isFinishing());
		assertEquals("[failed -202, failed -203, failed -104]", results.toString());
	}
}
