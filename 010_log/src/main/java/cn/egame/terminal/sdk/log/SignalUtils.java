/*
 * Converts Android SignalStrength readings into signal levels from 0 to 4 for GSM and CDMA,
 * logging each computed level.
 */
package cn.egame.terminal.sdk.log;

import android.telephony.SignalStrength;

public class SignalUtils {
    public static int getGsmLevel(SignalStrength strength) {
        int level = 0;
        int gsmstrength = strength.getGsmSignalStrength();
        // GSM strength is the ASU value 0 to 31, with 99 meaning unknown; e.g. 10 falls in 8 to 11
        // and gives level 3.
        if (gsmstrength <= 2 || gsmstrength == 99)
            level = 0;
        else if (gsmstrength >= 12)
            level = 4;
        else if (gsmstrength >= 8)
            level = 3;
        else if (gsmstrength >= 5)
            level = 2;
        else
            level = 1;
        Logger.log("SignalUtils", "getGsmLevel=" + level);
        return level;
    }

    public static int getCdmaLevel(SignalStrength strength) {
        int levelDBM, levelECIO, level;
        int cdmaDBM = strength.getCdmaDbm();
        int cdmaECIO = strength.getCdmaEcio();
        // Thresholds run from strongest to weakest, so the first bound reached decides, e.g. -90
        // dBm fails -75 and -85, then meets -95 for level 2.
        if (cdmaDBM >= -75)
            levelDBM = 4;
        else if (cdmaDBM >= -85)
            levelDBM = 3;
        else if (cdmaDBM >= -95)
            levelDBM = 2;
        else if (cdmaDBM >= -100)
            levelDBM = 1;
        else
            levelDBM = 0;
        // Ec/Io are in dB*10
        if (cdmaECIO >= -90)
            levelECIO = 4;
        else if (cdmaECIO >= -110)
            levelECIO = 3;
        else if (cdmaECIO >= -130)
            levelECIO = 2;
        else if (cdmaECIO >= -150)
            levelECIO = 1;
        else
            levelECIO = 0;
        // The CDMA level is the weaker of the two readings, e.g. -80 dBm (3) with Ec/Io -140 (1)
        // gives level 1.
        level = (levelDBM < levelECIO) ? levelDBM : levelECIO;
        Logger.log("SignalUtils", "getCdmaLevel=" + level + ",cdmaDbm=" + cdmaDBM + ",cdmaEcio=" + cdmaECIO);
        return level;
    }
}
