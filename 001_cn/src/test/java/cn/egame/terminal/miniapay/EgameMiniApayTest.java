/*
 * Drives EgameMiniApay.pay under Robolectric and checks what reaches the listener. A rejected
 * check answers during the pay call itself, while a payment that gets through answers only after
 * the fee SMS's sent intent is fired. setUp grants the phone-state permission and sets a
 * subscriber ID. It also installs a feeInfo.dat with one item coded P5, clears
 * EgameMiniApay.FEE_LOCK and forgets the last sent SMS, so each test starts with no payment
 * pending.
 */
package cn.egame.terminal.miniapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import egame.terminal.feesmslib.jni.SmsProtocol;

@RunWith(RobolectricTestRunner.class)
public class EgameMiniApayTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Answers are kept in arrival order: an order ID String for success and an Integer code for
	 * failure, so assertEquals compares against a String or an int.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final EgameFeeListener listener = new EgameFeeListener() {
		public void feeOk(String orderId) {
			results.add(orderId);
		}

		public void feeFail(int resultCode) {
			results.add(resultCode);
		}
	};

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		imsi("460030912121001");
		FeeInfoDat.install(app, app.getPackageName(), 500, "金币", "P5");
		// FEE_LOCK is static and outlives a single test, so it is cleared here to keep a payment
		// left pending by an earlier test from reaching into this one.
		EgameMiniApay.FEE_LOCK = false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void imsi(String imsi) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	/** waits for the fee SMS, fires its sent intent with the result code, then waits (30 s at most) for the answer */
	private ShadowSmsManager.TextSmsParams sendResult(int resultCode) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Polls because the SMS may be sent after pay returns; if none is sent in time, the next
		// line throws NullPointerException on the null params.
		for (long end = System.currentTimeMillis() + 30000; sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		sms.getLastSentTextMessageParams().getSentIntent().send(resultCode);
		// Idling the main looper lets the sent-intent broadcast and anything it queues run there;
		// the loop stops at the first result.
		for (long end = System.currentTimeMillis() + 30000; results.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return sms.getLastSentTextMessageParams();
	}

	private Object pay(Context ctx, String code) {
		results.clear();
		EgameMiniApay.pay(ctx, code, "order-1", listener);
		// Gives the first answer produced before pay returned, or null when the answer can only
		// come later, as when the SMS result is still pending.
		return results.isEmpty() ? null : results.get(0);
	}

	@Test
	public void feeOkWhenTheSmsIsSent() throws Exception {
		assertNull(pay(app, "P5"));
		ShadowSmsManager.TextSmsParams sms = sendResult(Activity.RESULT_OK);
		assertEquals("1180731405", sms.getDestinationAddress());
		assertEquals(SmsProtocol.encrypt(5, 0, app.getPackageName(), "460030912121001"), sms.getText());
		assertEquals("order-1", results.get(0));
	}

	@Test
	public void failedSendEndsTheSixtySecondWaitWithFeeFail() throws Exception {
		pay(app, "P5");
		// The first payment is still waiting for its SMS result, so this second call is expected
		// to be refused at once with -206.
		assertEquals(-206, pay(app, "P5"));
		// Drops the -206 so that results.get(0) below is the first payment's own answer.
		results.clear();
		sendResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(-207, results.get(0));
	}

	@Test
	public void checksGiveTheirCodes() throws Exception {
		// Each step keeps the previous changes: -202 for a code absent from feeInfo.dat, -104
		// after the subscriber ID moves to the 46001 prefix, -101 once feeInfo.dat is empty, and
		// -100 for a null context.
		assertEquals(-202, pay(app, "P6"));
		imsi("460010912121001");
		assertEquals(-104, pay(app, "P5"));
		FeeInfoDat.install(app, null);
		assertEquals(-101, pay(app, "P5"));
		assertEquals(-100, pay(null, "P5"));
	}
}
