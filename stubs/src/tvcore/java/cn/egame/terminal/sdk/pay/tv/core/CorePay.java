package cn.egame.terminal.sdk.pay.tv.core;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import java.util.Map;

/**
 * Stand-in for the pay class of the TV core jar (files/egame/EGAMETV*.jar, not in the repo). It is
 * built against 013_tv's EgameTvPayListener, as the core jar is, so 013_tv compiles it with its tests
 * (build-helper add-test-source). It answers unpaid (a cancel) unless a test sets paid.
 */
public class CorePay {
	public static boolean paid;

	public static void pay(Context context, Map<String, String> params, EgameTvPayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}
