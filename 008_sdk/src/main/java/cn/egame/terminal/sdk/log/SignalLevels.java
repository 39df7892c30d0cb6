/*
 * Maps a signal reading to a level from 0 to 4 for LogConfig's parameters and logs each result.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.SignalStrength;

public class SignalLevels {

    public static int getGsmLevel(SignalStrength signalStrength) {
        int level = 0;
        int asu = signalStrength.getGsmSignalStrength();
        // ASU 99 means unknown and counts as 0, like a weak reading; for example, ASU 10 falls in
        // 8 to 11 and gives level 3.
        if (asu <= 2 || asu == 99) {
            level = 0;
        } else if (asu >= 12) {
            level = 4;
        } else if (asu >= 8) {
            level = 3;
        } else if (asu >= 5) {
            level = 2;
        } else {
            level = 1;
        }
        Logger.log("SignalUtils", "getGsmLevel=" + level);
        return level;
    }

    public static int getCdmaLevel(SignalStrength signalStrength) {
        int level = 0;
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();

        int levelDbm = 0;
        int levelEcio = 0;
        if (cdmaDbm >= -75) {
            levelDbm = 4;
        } else if (cdmaDbm >= -85) {
            levelDbm = 3;
        } else if (cdmaDbm >= -95) {
            levelDbm = 2;
        } else if (cdmaDbm >= -100) {
            levelDbm = 1;
        } else {
            levelDbm = 0;
        }
        if (cdmaEcio >= -90) {
            levelEcio = 4;
        } else if (cdmaEcio >= -110) {
            levelEcio = 3;
        } else if (cdmaEcio >= -130) {
            levelEcio = 2;
        } else if (cdmaEcio >= -150) {
            levelEcio = 1;
        } else {
            levelEcio = 0;
        }
        // The weaker of the two levels wins: -80 dBm gives 3 and an Ec/Io of -120 gives 2, so the
        // result is 2.
        level = (levelDbm < levelEcio) ? levelDbm : levelEcio;
        Logger.log("SignalUtils", "getCdmaLevel=" + level + ",cdmaDbm=" + cdmaDbm + ",cdmaEcio=" + cdmaEcio);
        return level;
    }
}
