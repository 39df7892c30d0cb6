/*
 * Turns the result of a sent-SMS broadcast into message 100 for success, or 101 for any other
 * result, on EgameMiniApay.mHandler.
 */
package cn.egame.terminal.miniapay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcastReceiver extends BroadcastReceiver {
	static final String EXTRA_TOKEN = "com.egame.minisdk.token";

	private final String token;

	public SmsBroadcastReceiver() {
		this(null);
	}

	SmsBroadcastReceiver(String token) {
		this.token = token;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When a token is set, any broadcast without a matching token extra is ignored. The
		// no-argument constructor leaves token null, so that receiver handles every broadcast.
		if (token != null
				&& (intent == null || !token.equals(intent
						.getStringExtra(EXTRA_TOKEN)))) {
			return;
		}
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			EgameMiniApay.mHandler.sendEmptyMessage(100);
			break;
		default:
			EgameMiniApay.mHandler.sendEmptyMessage(101);
			break;

		}
	}

}
