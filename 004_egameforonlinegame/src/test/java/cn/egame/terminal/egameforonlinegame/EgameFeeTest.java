/*
 * Tests the fee entry points. pay shows a dialog offering smspay, szpay and alipay, while payBySms
 * sends the fee SMS directly or falls back to that dialog. Each test starts with phone-state
 * permission, a fixed IMSI, fee data installed for this package, a fresh activity, cleared paid
 * flags and no recorded SMS. The listener writes one string per callback into results, so tests
 * compare the whole list as text.
 */
package cn.egame.terminal.egameforonlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import cn.egame.terminal.alipay.AlipayTask;
import cn.egame.terminal.miniapay.FeeInfoDat;
import cn.egame.terminal.szpay.SzpayFee;
import egame.terminal.feesmslib.jni.SmsProtocol;

@RunWith(RobolectricTestRunner.class)
public class EgameFeeTest {
	private static final String IMSI = "460030912121001";
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	/**
	 * Each entry is "orderId price label", "failed code" or "cancel"; pay and the tests clear it
	 * before each call.
	 */
	private final List<String> results = new ArrayList<String>();
	private final EgameFeeResultListener listener = new EgameFeeResultListener() {
		public void egameFeeSucceed(String orderId, int price, String payResult) {
			results.add(orderId + " " + price + " " + payResult);
		}

		public void egameFeeFailed(int error) {
			results.add("failed " + error);
		}

		public void egameFeeCancel() {
			results.add("cancel");
		}
	};

	@Before
	public void setUp() throws Exception {
		// Granted so that the subscriber id set next can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		imsi(IMSI);
		FeeInfoDat.install(app, app.getPackageName(), 500, "金币", "P5");
		activity = Robolectric.setupActivity(Activity.class);
		// The paid flags are static and persist across tests, so each test starts unpaid.
		AlipayTask.paid = SzpayFee.paid = false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void imsi(String imsi) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	private String pay(Activity activity, int price, String orderId) {
		results.clear();
		EgameFee.pay(activity, price, orderId, listener);
		// A pay that only opens the dialog has reported nothing yet and returns [].
		return results.toString();
	}

	/** the pay methods the dialog shows */
	private String methods(Dialog dialog) {
		String shown = "";
		// Only visible buttons are listed, by resource entry name, always in the order smspay,
		// szpay, alipay.
		for (int id : new int[] { R.id.smspay, R.id.szpay, R.id.alipay })
			if (dialog.findViewById(id).getVisibility() == View.VISIBLE)
				shown += activity.getResources().getResourceEntryName(id) + " ";
		return shown.trim();
	}

	/** confirms smspay's popup and fires the fee SMS's sent intent with RESULT_OK */
	private String confirmSms() throws Exception {
		ViewGroup popup = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		// The popup's third child is the confirm control.
		popup.getChildAt(2).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Firing the sent intent with RESULT_OK and then idling the main looper delivers the send
		// result the listener waits on.
		sms.getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("11807314", sms.getDestinationAddress());
		return sms.getText();
	}

	@Test
	public void paysBySmsFromTheMethodDialog() throws Exception {
		Thread.sleep(3000); // smspay drops a pay within 3 s of the last one
		pay(activity, 5, "order-1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("smspay szpay alipay", methods(dialog));
		dialog.findViewById(R.id.smspay).performClick();
		// Choosing smspay closes the method dialog before its confirm popup is used.
		assertFalse(dialog.isShowing());
		// the IMSI, not the order id, goes into the fee command
		assertEquals("0C" + SmsProtocol.encrypt(5, 0, app.getPackageName(), IMSI), confirmSms());
		assertEquals("[order-1 5 短代]", results.toString());
	}

	@Test
	public void cardAndAlipayReportTheirAnswers() throws Exception {
		pay(activity, 5, "order-1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.szpay).performClick();
		// With szpay unpaid, the toast says the fee request failed to send, and the dialog stays
		// open for another try.
		assertEquals("计费请求发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		SzpayFee.paid = true;
		dialog.findViewById(R.id.szpay).performClick();
		assertEquals("[order-1 5 充值卡]", results.toString());
		assertFalse(dialog.isShowing());
		// The last recorded card order carries the order id and price between fixed fields.
		assertEquals("1001,order-1,5,901001", SzpayFee.orders.get(SzpayFee.orders.size() - 1));

		// Running AsyncTasks inline makes alipay's background step finish during the click; idling
		// then runs its main-thread follow-up.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		pay(activity, 5, "order-2");
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alipay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An unpaid alipay reports nothing and leaves the dialog open.
		assertEquals("[]", results.toString());
		assertTrue(dialog.isShowing());
		AlipayTask.paid = true;
		dialog.findViewById(R.id.alipay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[order-2 5 支付宝]", results.toString());
		assertEquals("1001,order-2,5,901001", AlipayTask.orders.get(AlipayTask.orders.size() - 1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void payBySmsSendsDirectlyOrFallsBack() throws Exception {
		Thread.sleep(3000); // smspay drops a pay within 3 s of the last one
		EgameFee.payBySms(activity, 5, "order-3", false, listener);
		assertEquals("0C" + SmsProtocol.encrypt(5, 0, app.getPackageName(), IMSI), confirmSms());
		assertEquals("[order-3 5 短代]", results.toString());
		// 6元没有计费点
		results.clear();
		EgameFee.payBySms(activity, 6, "order-4", false, listener);
		// Price 6 has no SMS fee point, so without fallback the call fails with -101.
		assertEquals("[failed -101]", results.toString());
		results.clear();
		EgameFee.payBySms(activity, 6, "order-4", true, listener);
		// With fallback, the dialog opens without smspay.
		assertEquals("szpay alipay", methods(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void methodsFollowCarrierPriceAndMetaData() {
		pay(activity, 600, "order-1");
		// At price 600 only alipay is offered.
		assertEquals("alipay", methods(ShadowDialog.getLatestDialog()));
		// Under this other IMSI, smspay is hidden.
		imsi("460010912121001");
		pay(activity, 5, "order-1");
		assertEquals("szpay alipay", methods(ShadowDialog.getLatestDialog()));
		imsi(IMSI);
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		// Meta-data booleans set to false hide szpay and alipay.
		meta.putBoolean("szpay", false);
		meta.putBoolean("alipay", false);
		pay(activity, 5, "order-1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("smspay", methods(dialog));
		// The close button reports cancel and dismisses the dialog.
		dialog.findViewById(R.id.close).performClick();
		assertEquals("[cancel]", results.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checksGiveTheirCodes() throws Exception {
		// Order ids that are empty or 33 characters long are refused with -208.
		assertEquals("[failed -208]", pay(activity, 5, ""));
		assertEquals("[failed -208]", pay(activity, 5, "123456789012345678901234567890123"));
		// Prices 0 and 10001 are refused with -209, while price 5 passes and opens the dialog.
		assertEquals("[failed -209]", pay(activity, 0, "order-1"));
		assertEquals("[failed -209]", pay(activity, 10001, "order-1"));
		assertEquals("[]", pay(activity, 5, "order-1"));
		// 初始化成功之后的错误也要返回
		assertEquals("[failed -100]", pay(null, 5, "order-1"));
		// Fee data installed for another package name gives -103.
		FeeInfoDat.install(app, "com.other.game", 500, "金币", "P5");
		assertEquals("[failed -103]", pay(activity, 5, "order-1"));
		// With the fee data cleared, pay gives -101, and so does payBySms even with fallback
		// allowed.
		FeeInfoDat.install(app, null);
		assertEquals("[failed -101]", pay(activity, 5, "order-1"));
		results.clear();
		EgameFee.payBySms(activity, 5, "order-1", true, listener);
		assertEquals("[failed -101]", results.toString());
	}
}
