/*
 * Keeps the most recently reported signal strength in a static DeviceInfo field for later reads.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalListener extends PhoneStateListener {

	public void onSignalStrengthsChanged(SignalStrength signal) {

		DeviceInfo.signalStrength = signal;

	}

}
