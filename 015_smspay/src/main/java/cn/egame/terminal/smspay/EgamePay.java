/*
 * Public entry point that forwards a payment request to PayManager.startPay, with fee id 0 and the
 * FROM_TENCENT channel.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;

/**
 * 封装对外接口
 */
public class EgamePay {

	public static void pay(Activity activity, String productCode,
			String overrideImsi, EgamePayListener listener) {
		PayManager.startPay(activity, productCode, overrideImsi, 0,
				PayManager.FROM_TENCENT, listener);
	}
}
