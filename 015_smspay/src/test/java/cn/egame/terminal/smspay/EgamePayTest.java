/*
 * Tests EgamePay's SMS payment under Robolectric. pay checks the caller, fee file, IMSI and code,
 * then shows a confirm popup and broadcasts the charge command. Confirming sends that command by
 * SMS, and the sent intent's result becomes paySuccess or payFailed on the listener. PayManager
 * keeps its popup, dialog view and last pay time in static fields, so setUp resets them and tests
 * reach the popup through them. The listener records every callback in order, so one string
 * comparison checks both which callbacks came and their sequence.
 */
package cn.egame.terminal.smspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import cn.egame.terminal.miniapay.FeeInfoDat;
import egame.terminal.feesmslib.jni.SmsProtocol;

@RunWith(RobolectricTestRunner.class)
public class EgamePayTest {
	private static final String IMSI = "460030912121001";
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();
	private final EgamePayListener listener = new EgamePayListener() {
		public void paySuccess(String code) {
			calls.add("paySuccess " + code);
		}

		public void payFailed(String code, int error) {
			calls.add("payFailed " + code + " " + error);
		}

		public void payCancel(String code) {
			calls.add("payCancel " + code);
		}

		public void payWindowClose() {
			calls.add("payWindowClose");
		}
	};

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		imsi(IMSI);
		// Fee file for this package with one point, code P5 at 500, which the popup message shows
		// as 5.
		FeeInfoDat.install(app, app.getPackageName(), 500, "金币", "P5");
		activity = Robolectric.setupActivity(Activity.class);
		PayManager.configured = PayManager.ready = false;
		// lastPayTime 0 clears the repeat guard an earlier test may have set, which would drop a
		// pay made soon after the last one.
		PayManager.lastPayTime = 0;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void imsi(String imsi) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	private String pay(String code, String overrideImsi) {
		calls.clear();
		EgamePay.pay(activity, code, overrideImsi, listener);
		return calls.toString();
	}

	/** confirms the popup, then fires the fee SMS's sent intent with the result code */
	private ShadowSmsManager.TextSmsParams confirm(int resultCode) throws Exception {
		PayManager.dialogView.confirmButton.performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Null when no SMS went out; otherwise its sent intent is fired with the given code, as
		// the radio would, and the idle lets its receiver call the listener.
		if (sms != null)
			sms.getSentIntent().send(resultCode);
		shadowOf(Looper.getMainLooper()).idle();
		return sms;
	}

	private List<Intent> openGameActions() {
		List<Intent> actions = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("com.egame.opengameaction".equals(intent.getAction()))
				actions.add(intent);
		return actions;
	}

	@Test
	public void paysWhenTheConfirmedSmsIsSent() throws Exception {
		assertEquals("[]", pay("P5", null));
		assertTrue(PayManager.popupWindow.isShowing());
		assertEquals("尊敬的用户，您将在【测试游戏】中花费5元购买【金币】，您确定要付费吗？",
				PayManager.dialogView.messageView.getText().toString());
		// The charge command is "0C" plus SmsProtocol.encrypt of price 5, 0, package and IMSI; the
		// same text goes both in the broadcast and in the SMS body.
		String cmd = "0C" + SmsProtocol.encrypt(5, 0, activity.getPackageName(), IMSI);
		Intent action = openGameActions().get(0);
		assertEquals(cmd, action.getStringExtra("chargeCode"));
		assertEquals("com.egame.smspayfortencent.sent", action.getStringExtra("fromSdk"));

		ShadowSmsManager.TextSmsParams sms = confirm(Activity.RESULT_OK);
		assertEquals("11807314", sms.getDestinationAddress());
		assertEquals(cmd, sms.getText());
		assertEquals("[paySuccess P5]", calls.toString());
		// Cancel after a success only closes the window; no payCancel follows.
		PayManager.dialogView.cancelButton.performClick();
		assertEquals("[paySuccess P5, payWindowClose]", calls.toString());
		assertFalse(PayManager.popupWindow.isShowing());
	}

	@Test
	public void failedSendRepeatAndCancelAreReported() throws Exception {
		pay("P5", null);
		PayDialogView shown = PayManager.dialogView;
		// 3秒内的重复支付被忽略
		assertEquals("[]", pay("P5", null));
		// Ignored means no callback, the same dialog object and still just one broadcast.
		assertSame(shown, PayManager.dialogView);
		assertEquals(1, openGameActions().size());
		confirm(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// A failed send result reaches the listener as -207.
		assertEquals("[payFailed P5 -207]", calls.toString());

		PayManager.lastPayTime = 0;
		pay("P5", null);
		PayManager.dialogView.cancelButton.performClick();
		assertEquals("[payCancel P5, payWindowClose]", calls.toString());
	}

	@Test
	public void checksGiveTheirCodes() throws Exception {
		try {
			EgamePay.pay(activity, "P5", null, null);
			fail();
		} catch (RuntimeException e) {
			// A null listener throws at once with the code as message instead of being called
			// back.
			assertEquals("-201", e.getMessage());
		}
		calls.clear();
		EgamePay.pay(null, "P5", null, listener);
		assertEquals("[payFailed P5 -100]", calls.toString());

		FeeInfoDat.install(app, "com.other.game", 500, "金币", "P5");
		assertEquals("[payFailed P5 -103]", pay("P5", null));
		FeeInfoDat.install(app, null);
		assertEquals("[payFailed P5 -101]", pay("P5", null));
		FeeInfoDat.install(app, app.getPackageName(), 500, "金币", "P5");
		imsi("460010912121001");
		// An IMSI starting 46001 is refused with -104, while the default 46003 one passes.
		assertEquals("[payFailed P5 -104]", pay("P5", null));
		imsi(IMSI);
		// An empty code is still echoed in the failure, hence the two spaces.
		assertEquals("[payFailed  -105]", pay("", null));
		assertEquals("[payFailed P6 -202]", pay("P6", null));
		assertEquals("[payFailed P5 -204]", pay("P5", "not-an-imsi"));
		calls.clear();
		// 8 as the fourth argument of startPay is refused with -203.
		PayManager.startPay(activity, "P5", null, 8, PayManager.FROM_TENCENT, listener);
		assertEquals("[payFailed P5 -203]", calls.toString());

		// 飞行模式下不发送短信
		ShadowSettings.setAirplaneMode(true);
		pay("P5", null);
		// confirm therefore returns null, the pay fails with -207 and the dialog's title stays
		// visible.
		assertNull(confirm(Activity.RESULT_OK));
		assertEquals("[payFailed P5 -207]", calls.toString());
		assertEquals(View.VISIBLE, PayManager.dialogView.titleView.getVisibility());
	}
}
