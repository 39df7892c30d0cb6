/*
 * These are thin wrappers over android.util.Log that drop a message when the tag or the message is
 * null, or when the logEnabled switch is off.
 */
package cn.egame.terminal.usersdk.account;

import android.util.Log;

public class Logger
{
    /**
     * This is public and mutable, so any caller can silence all four methods at run time; it
     * starts as true.
     */
    public static boolean logEnabled = true;

    /**
     * Info, debug and verbose all write at debug level through Log.d; only logError uses Log.e.
     */
    public static void logInfo(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            if (logEnabled)
            {
                Log.d(tag, msg);
            }
        }
    }

    public static void logDebug(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            if (logEnabled)
            {
                Log.d(tag, msg);
            }
        }
    }

    public static void logVerbose(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            if (logEnabled)
            {
                Log.d(tag, msg);
            }
        }
    }

    public static void logError(String tag, String msg)
    {
        if (tag != null && msg != null)
        {
            if (logEnabled)
            {
                Log.e(tag, msg);
            }
        }
    }
}
