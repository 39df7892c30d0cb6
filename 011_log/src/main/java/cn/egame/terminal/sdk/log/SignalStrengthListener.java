/*
 * Keeps the most recent signal reading in DeviceInfo's shared static field, which the telephony
 * service updates.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// Each callback overwrites the previous value, so readers see only the latest report.
		DeviceInfo.signalStrength = signalStrength;
	}
}
