/*
 * Records the SMS outcome in EgameMiniApay's static flags. Message 100 sets SEND_SMS, 101 clears
 * it and sets SEND_FAILED, and any other message changes nothing.
 */
package cn.egame.terminal.miniapay;

import android.os.Handler;
import android.os.Message;

public final class SmsResultHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			EgameMiniApay.SEND_SMS = true;
			break;
		case 101:
			EgameMiniApay.SEND_SMS = false;
			EgameMiniApay.SEND_FAILED = true;
			break;
		}
	}
}
