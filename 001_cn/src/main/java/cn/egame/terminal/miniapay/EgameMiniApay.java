/*
 * Entry point for SMS fee payment. pay runs a chain of checks: context, the FEE_LOCK flag, the fee
 * table, the fee point and the carrier. Each failed check ends the call through listener.feeFail
 * with its negative code. When every check passes, pay stores the application context, resets both
 * send flags and sets FEE_LOCK. It then hands the encrypted instruction to SendSmsTask. While
 * FEE_LOCK stays true, later calls fail at once with -206, so the static flags and mHandler serve
 * one payment at a time.
 */
package cn.egame.terminal.miniapay;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import egame.terminal.feesmslib.jni.SmsProtocol;

/**
 * 小额短信计费入口
 */
public class EgameMiniApay {
	// 运营商IMSI前缀
	static final String[] CHINA_TELECOM = { "46003", "46005", "46011" };
	static final String[] CHAIN_MOBILE = { "46020", "46000", "46002", "46007" };
	static final String[] CHINA_UNICOM = { "46001", "46006" };

	static Context context;

	// 计费短信是否发送成功
	static volatile boolean SEND_SMS = false;

	// 计费短信是否发送失败
	static volatile boolean SEND_FAILED = false;

	// 是否正在计费
	static boolean FEE_LOCK = false;

	// 处理短信发送结果
	static Handler mHandler = new SmsResultHandler();

	/**
	 * 短信计费，结果通过listener返回
	 * 
	 * -100: context为空; -101: 计费信息为空; -104: 非电信用户; -202: 计费点不存在; -206:
	 * 正在计费; -207: 短信发送失败
	 * 
	 * @param code
	 *            计费点代码
	 * @param orderId
	 *            流水号，成功时返回
	 */
	public static void pay(Context ctx, String code, String orderId,
			EgameFeeListener listener) {
		if (ctx == null) {
			listener.feeFail(-100);
			return;
		}
		if (FEE_LOCK) {
			listener.feeFail(-206);
			return;
		}
		FeeTable table = FeeTable.load(ctx);
		if (table == null) {
			listener.feeFail(-101);
			return;
		}
		FeeItem item = table.findItem(code);
		if (item == null) {
			listener.feeFail(-202);
			return;
		}
		TelephonyManager telephony = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null subscriber id into the text "null" instead of null.
		// The same trick is applied to the line number below.
		String imsi = telephony.getSubscriberId() + "";
		// Only a Carrier.CHINA_TELECOM result lets the payment go on. Any other carrier ends the
		// call with -104.
		if (Carrier.detect(telephony.getLine1Number() + "", imsi) != Carrier.CHINA_TELECOM) {
			listener.feeFail(-104);
			return;
		}
		// The application context is stored in the static field rather than the caller's context.
		context = ctx.getApplicationContext();
		SEND_SMS = false;
		SEND_FAILED = false;
		// The lock is set only after every check has passed, so an early return never leaves it
		// set.
		FEE_LOCK = true;
		// 加密后的计费指令
		String content = SmsProtocol.encrypt(Long.parseLong(item.seq), 0,
				ctx.getPackageName(), imsi);
		// The result arrives later through the listener from SendSmsTask. orderId is passed along
		// with it.
		new SendSmsTask(item.seq, content, orderId, listener).execute();
	}
}
