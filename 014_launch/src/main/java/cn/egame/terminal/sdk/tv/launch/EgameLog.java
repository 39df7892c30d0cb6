/*
 * Static logger that writes to Logcat and, when a Handler is registered, also posts each line to
 * it as colored text. Every level method drops a null message, checks enabled before calling
 * Logcat (the error levels log regardless), then calls sendToHandler, which does nothing while no
 * handler is set. writeToFile is a separate path that appends a timestamped line to a text file
 * under external storage. All state is static, so one handler and one message code are shared by
 * the whole process.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志实现
 *
 */
public final class EgameLog {


    /**
     * Gates only the Logcat calls of the non-error levels; messages still reach the handler when
     * this is false.
     */
    public static boolean enabled = true;

    /**
     * 日志的标记（TAG）
     */
    private static final String TAG = "LAZY";


    /**
     * 日志的处理者
     */
    private static Handler handler = null;

    /**
     * 处理日志使用的 message.what
     */
    private static int handlerWhat = -1;

    /**
     * 日志文件存放的目录
     */
    private static String logDir = Environment.getExternalStorageDirectory() + File.separator + "egame";


    /**
     * Registers the receiver of colored log lines and the what code for its messages, replacing
     * any earlier registration.
     */
    private static void setHandler(Handler param_handler, int param_handlerWhat) {

        handler = param_handler;
        handlerWhat = param_handlerWhat;
    }


    /**
     * Detaches only when the caller passes the handler that is currently set, so an older owner
     * cannot remove a newer registration.
     */
    private static void clearHandler(Handler param_handler) {

        if (param_handler == handler) {
            handler = null;
            handlerWhat = -1;
        }
    }


    /**
     * Appends one line to log.txt in logDir, creating the folder and the file first when they are
     * missing; mkdir creates only the last folder level.
     */
    private static void writeToFile(String message, String logger) {
        try {
            File rootFolder = new File(logDir);
            if (!rootFolder.exists()) {
                rootFolder.mkdir();
            }


            File logfile = new File(logDir, "log.txt");
            if (!logfile.exists()) {
                logfile.createNewFile();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
            String timeStr = dateFormat.format(new Date());

            // Each line holds "logger." plus the logger name, the time, then "text = " and the
            // message, ending in a newline.
            String data = "logger." + logger + " " + timeStr + "   text = " + message + "\n";
            // true opens the file in append mode so earlier lines are kept; finally closes the
            // stream even when write fails, and any exception is swallowed so logging never throws
            // to the caller.
            FileOutputStream outStream = new FileOutputStream(logfile, true);
            try {
                outStream.write(data.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Turns the priority into a one-letter prefix and a text color, builds
     * "letter:logger->message" plus a newline, colors the whole string and posts it with
     * handlerWhat. Example: DEBUG, tag UUID, message x gives a blue "D:UUID->x". Unknown
     * priorities get an empty prefix and white.
     */
    private static void sendToHandler(int priority, String logger, String message) {
        if (handler == null) {
            return;
        }

        int color;
        String priorityStr;

        switch (priority) {

            case Log.VERBOSE:
                priorityStr = "V";
                color = Color.WHITE;
                break;

            case Log.DEBUG:
                priorityStr = "D";
                color = Color.BLUE;
                break;

            case Log.INFO:
                priorityStr = "I";
                color = 0xFF008000;
                break;

            case Log.WARN:
                priorityStr = "W";
                color = 0xFFFF7F00;
                break;

            case Log.ERROR:
                priorityStr = "E";
                color = Color.RED;
                break;

            default:
                priorityStr = "";
                color = Color.WHITE;
                break;
        }

        StringBuilder tmpBuffer = new StringBuilder();

        tmpBuffer.append(priorityStr);
        tmpBuffer.append(":");
        tmpBuffer.append(logger);
        tmpBuffer.append("->");
        tmpBuffer.append(message);
        tmpBuffer.append("\n");

        SpannableString ss = new SpannableString(tmpBuffer.toString());

        ss.setSpan(new ForegroundColorSpan(color), 0, tmpBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Posting goes through the handler's queue, so the line is handled on the handler's
        // thread, not the caller's.
        handler.sendMessage(handler.obtainMessage(handlerWhat, ss));
    }

    /**
     * Verbose 级别的日志
     */
    private static void logVerbose(String logger, String message) {
        if (logger == null || message == null) {
            return;
        }

        if (enabled) Log.v(logger, message);

        sendToHandler(Log.VERBOSE, logger, message);
    }


    /**
     * Verbose 级别的日志（带异常栈）
     */
    private static void logVerboseThrowable(String logger, String message, Throwable throwable) {
        if (logger == null || message == null) {
            return;
        }

        // The throwable goes to Logcat only; the handler receives just the message text.
        if (enabled) Log.v(logger, message, throwable);

        sendToHandler(Log.VERBOSE, logger, message);
    }

    /**
     * Debug 级别的日志
     */
    public static void logDebug(String logger, String message) {
        // Only message is checked here, so a null logger is passed on to Log.d and shows up as
        // "null" in the handler line.
        if (message == null) {
            return;
        }

        if (enabled) Log.d(logger, message);

        sendToHandler(Log.DEBUG, logger, message);
    }


    /**
     * Debug 级别的日志（带异常栈）
     */
    private static void logDebugThrowable(String logger, String message, Throwable throwable) {
        if (logger == null || message == null) {
            return;
        }

        if (enabled) Log.d(logger, message, throwable);

        sendToHandler(Log.DEBUG, logger, message);
    }


    /**
     * Info 级别的日志
     */
    private static void logInfo(String logger, String message) {
        if (message == null) {
            return;
        }

        if (enabled) Log.i(logger, message);

        sendToHandler(Log.INFO, logger, message);
    }


    /**
     * Info 级别的日志（带异常栈）
     */
    private static void logInfoThrowable(String logger, String message, Throwable throwable) {
        if (logger == null || message == null) {
            return;
        }

        if (enabled) Log.i(logger, message, throwable);

        sendToHandler(Log.INFO, logger, message);
    }

    /**
     * Warn 级别的日志
     */
    private static void logWarn(String logger, String message) {
        if (logger == null || message == null) {
            return;
        }

        if (enabled) Log.w(logger, message);

        sendToHandler(Log.WARN, logger, message);
    }


    /**
     * Warn 级别的日志（带异常栈）
     */
    private static void logWarnThrowable(String logger, String message, Throwable throwable) {
        if (logger == null || message == null) {
            return;
        }

        if (enabled) Log.w(logger, message, throwable);

        sendToHandler(Log.WARN, logger, message);
    }


    /**
     * Error 级别的日志
     */
    public static void logError(String logger, String message) {
        if (message == null) {
            return;
        }

        // Logged to Logcat even when enabled is false.
        Log.e(logger, message);

        sendToHandler(Log.ERROR, logger, message);
    }


    /**
     * Error 级别的日志（带异常栈）
     */
    private static void logErrorThrowable(String logger, String message, Throwable throwable) {
        if (logger == null || message == null) {
            return;
        }

        Log.e(logger, message, throwable);

        sendToHandler(Log.ERROR, logger, message);
    }

    /**
     * info 日志
     */
    public static void logMessage(String message) {
        // Shorthand used throughout the launcher: logs at INFO under the fixed TAG.
        if (message != null) {
            if (enabled) Log.i(TAG, message);
            sendToHandler(Log.INFO, TAG, message);
        }
    }

}
