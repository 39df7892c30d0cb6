/*
 * Converts raw GSM and CDMA signal readings into bar levels from 0 to 4, logging each result.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.SignalStrength;

import cn.egame.terminal.net.utils.Logger;

public class SignalUtils {
	public static int gsmLevel(SignalStrength signal) {
		int level;
		int value;

		value = signal.getGsmSignalStrength();
		// A value of 99 is Android's unknown reading, so it is treated as no signal. For example,
		// 7 gives level 2.
		if (value <= 2 || value == 99)
			level = 0;
		else if (value >= 12)
			level = 4;
		else if (value >= 8)
			level = 3;
		else if (value >= 5)
			level = 2;
		else
			level = 1;
		
		Logger.d("SignalUtils", "getGsmLevel=" + level);
		return level;
	}
	
	public static int cdmaLevel(SignalStrength signal) {
		int level = 0;
		int cdmaDbm = signal.getCdmaDbm();
		int cdmaEcio = signal.getCdmaEcio();
		int levelDbm;
		int levelEcio;

		if (cdmaDbm >= -75)
			levelDbm = 4;
		else if (cdmaDbm >= -85)
			levelDbm = 3;
		else if (cdmaDbm >= -95)
			levelDbm = 2;
		else if (cdmaDbm >= -100)
			levelDbm = 1;
		else
			levelDbm = 0;
		// The Ec/Io reading gets its own 0 to 4 scale, using thresholds independent of the dBm
		// ladder.
		if (cdmaEcio >= -90)
			levelEcio = 4;
		else if (cdmaEcio >= -110)
			levelEcio = 3;
		else if (cdmaEcio >= -130)
			levelEcio = 2;
		else if (cdmaEcio >= -150)
			levelEcio = 1;
		else
			levelEcio = 0;
		// The weaker of the two readings decides the level. For example, a dBm of -80 gives 3, an
		// Ec/Io of -120 gives 2, and the result is 2.
		level = levelDbm < levelEcio ? levelDbm : levelEcio;
		
		Logger.d("SignalUtils", "getCdmaLevel=" + level + ",cdmaDbm=" + cdmaDbm + ",cdmaEcio=" + cdmaEcio);
		return level;
	}

}
