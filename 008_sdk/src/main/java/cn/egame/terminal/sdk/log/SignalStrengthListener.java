/*
 * Stores each signal strength update in LogConfig's static field, which buildParams reads to
 * report a signal level.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        LogConfig.signalStrength = signalStrength;
    }
}
