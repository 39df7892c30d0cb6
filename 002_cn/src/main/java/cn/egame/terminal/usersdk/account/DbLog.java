/*
 * Writes Android log messages under a tag built from a fixed suffix, and appends the caller's
 * thread, file, line and method when a calling frame can be found. One lazily created instance is
 * shared through getInstance. Both log methods do nothing unless the static enabled flag is true,
 * and it starts out false.
 */
package cn.egame.terminal.usersdk.account;

import android.util.Log;

import java.util.Hashtable;

public class DbLog {
    /**
     * Global switch read by both log methods; while it is false, nothing is logged and no stack
     * trace is taken.
     */
    public static boolean enabled = false;

    private static String tag = "";

    private static DbLog instance;

    private static Hashtable loggers = new Hashtable();
    private String suffix;

    /**
     * 打印日志构造函数
     *
     * @param suffix 标识
     */
    private DbLog(String suffix) {
        if (suffix != null)
            this.suffix = suffix;
    }

    /**
     * @return the instance
     */
    public static DbLog getInstance() {
        if (instance == null) {
            instance = new DbLog("@DbLog@");
        }
        return instance;
    }


    /**
     * 获取调用信息
     *
     * @return 调用信息
     */
    private String getCallerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();

        if (stackTraceElements == null) {
            return null;
        }

        // Skips native frames, java.lang.Thread frames (getStackTrace itself) and this class's own
        // frames, so the first remaining frame is the code that called logInfo or logError.
        for (int j = 0; j < stackTraceElements.length; j++) {
            StackTraceElement stackTraceElement = stackTraceElements[j];
            if ((stackTraceElement.isNativeMethod())
                    || (stackTraceElement.getClassName().equals(
                    java.lang.Thread.class.getName()))
                    || (stackTraceElement.getClassName().equals(getClass()
                    .getName()))) {
                continue;
            }

            // Yields text such as "[ main: Foo.java:42 bar ]", which is appended to the message
            // after " - ".
            return "[ " + Thread.currentThread().getName() + ": "
                    + stackTraceElement.getFileName() + ":"
                    + stackTraceElement.getLineNumber() + " "
                    + stackTraceElement.getMethodName() + " ]";

        }
        return null;
    }

    /**
     * 打印Info级别日志
     *
     * @param log log内容
     */
    public void logInfo(Object log) {
        if (enabled) {
            String file = getCallerLocation();
            if (file != null) {
                Log.i(tag + suffix, log + " - " + file);
            } else {
                // With no caller location the message is logged through toString(), so a null log
                // throws here, while the concatenated branch above prints "null".
                Log.i(tag + suffix, log.toString());
            }
        }
    }

    /**
     * 打印error级别日志
     *
     * @param log log内容
     */
    public void logError(Object log) {
        if (enabled) {
            String file = getCallerLocation();
            if (file != null) {
                Log.e(tag + suffix, log + " - " + file);
            } else {
                Log.e(tag + suffix, log.toString());
            }
        }
    }

}
