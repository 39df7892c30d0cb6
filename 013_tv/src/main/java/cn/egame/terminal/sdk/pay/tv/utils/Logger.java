/*
 * Static logging helpers that write to Android's Log and, when a Handler is registered, also post
 * each line to it as a colored SpannableString. register stores the Handler and message code that
 * publishLog reads; unRegister clears them only when given that same Handler. IS_DEBUG_MODE gates
 * Log output for v, d, i, w and lazy(String), while e always writes to Log; IS_ERRO_MODE gates
 * lazy(Exception) and erro. Calls with a null tag or message return without logging or posting.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.File;

/**
 * EGAME log administrator
 */
public class Logger {

	/**
	 * log debug mode
	 */
	public static boolean IS_DEBUG_MODE = true;

	/**
	 * log erro mode
	 */
	public static boolean IS_ERRO_MODE = true;

	/**
	 * Receiver for published log lines; while null, publishLog drops every line.
	 */
	private static Handler handler = null;

	/**
	 * The what code put on each posted Message; -1 while nothing is registered.
	 */
	private static int MESSAGE_WHAT = -1;

	/**
	 * log root directory
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "egame";

	/**
	 * Register log notify
	 * @param handler log notify
	 * @param message log msg
	 */
	public static void register(Handler handler, int message) {
		// A later register replaces the earlier Handler and code, so one receiver at a time gets
		// log lines.
		Logger.handler = handler;
		Logger.MESSAGE_WHAT = message;
	}

	/**
	 * UnRegister log notify
	 * @param handler
	 */
	public static void unRegister(Handler handler) {
		// Compared by reference: passing any other Handler leaves the current registration in
		// place.
		if (handler == Logger.handler) {
			Logger.handler = null;
			Logger.MESSAGE_WHAT = -1;
		}
	}

	private static void publishLog(int grade, String TAG, String message) {
		if (handler == null)
			return;
		// Grades outside the switch, such as Log.ASSERT, keep white and an empty letter, giving
		// lines like ":TAG->msg".
		int color = Color.WHITE;
		String gradeString = "";
		switch (grade) {
		case Log.VERBOSE:
			gradeString = "V";
			color = Color.WHITE;
			break;
		case Log.DEBUG:
			gradeString = "D";
			color = Color.BLUE;
			break;
		case Log.INFO:
			gradeString = "I";
			// Opaque ARGB value with green 0x7F, a darker green than Color.GREEN.
			color = 0xFF007F00;
			break;
		case Log.WARN:
			gradeString = "W";
			color = 0xFFFF7F00;
			break;
		case Log.ERROR:
			gradeString = "E";
			color = Color.RED;
			break;
		}

		StringBuilder builder = new StringBuilder();
		// For example, WARN with tag "Pay" and message "x" builds "W:Pay->x\n", colored
		// 0xFFFF7F00.
		builder.append(gradeString).append(":").append(TAG).append("->")
				.append(message).append("\n");
		SpannableString text = new SpannableString(builder.toString());

		// builder.length() equals the text's length, so the color span covers the whole line
		// including the newline.
		text.setSpan(new ForegroundColorSpan(color), 0, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The line is queued rather than delivered now; the receiver gets the SpannableString as
		// obj on the Handler's own thread.
		handler.sendMessage(handler.obtainMessage(MESSAGE_WHAT, text));

	}

	public static void v(String TAG, String message) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.v(TAG, message);
		// Publishing ignores IS_DEBUG_MODE, so a registered Handler still sees lines when Log
		// output is off.
		publishLog(Log.VERBOSE, TAG, message);
	}

	public static void v(String TAG, String message, Throwable erro) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.v(TAG, message, erro);
		// Only the message is posted; the Throwable reaches Log alone.
		publishLog(Log.VERBOSE, TAG, message);
	}

	public static void d(String TAG, String message) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.d(TAG, message);
		publishLog(Log.DEBUG, TAG, message);
	}

	public static void d(String TAG, String message, Throwable erro) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.d(TAG, message, erro);
		publishLog(Log.DEBUG, TAG, message);
	}

	public static void i(String TAG, String message) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.i(TAG, message);
		publishLog(Log.INFO, TAG, message);
	}

	public static void i(String TAG, String message, Throwable erro) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.i(TAG, message, erro);
		publishLog(Log.INFO, TAG, message);
	}

	public static void w(String TAG, String message) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.w(TAG, message);
		publishLog(Log.WARN, TAG, message);
	}

	public static void w(String TAG, String message, Throwable erro) {
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.w(TAG, message, erro);
		publishLog(Log.WARN, TAG, message);
	}

	public static void e(String TAG, String message) {
		if (TAG == null || message == null)
			return;
		// Error lines skip the IS_DEBUG_MODE check and always reach Log.
		Log.e(TAG, message);
		publishLog(Log.ERROR, TAG, message);
	}

	public static void e(String TAG, String message, Throwable erro) {
		if (TAG == null || message == null)
			return;
		Log.e(TAG, message, erro);
		publishLog(Log.ERROR, TAG, message);
	}

	/**
	 * lazy Just like a private notes
	 * 
	 * @param message
	 */
	public static void lazy(String message) {
		String TAG = "LAZY";

		// TAG is a non-null constant here, so only a null message makes this return.
		if (TAG == null || message == null)
			return;
		if (IS_DEBUG_MODE)
			Log.i(TAG, message);
		publishLog(Log.INFO, TAG, message);
	}

	/**
	 * lazy just like a bug print pattern
	 * 
	 * @param e
	 */
	public static void lazy(Exception e) {
		if (IS_ERRO_MODE) {
			// The stack trace goes to standard error, not to Log or the Handler.
			e.printStackTrace();
		}
	}

	/**
	 * print erro
	 * 
	 * @param e
	 */
	public static void erro(Exception e) {
		if (IS_ERRO_MODE) {
			String message;
			String TAG = "ERRO";
			// A null exception, or one without a message, is logged as the fixed text "message is
			// null".
			if (e == null || e.getMessage() == null) {
				message = "message is null";
				if (TAG == null || message == null)
					return;
				Log.e(TAG, message);
				publishLog(Log.ERROR, TAG, message);
			} else {
				message = e.getMessage();
				if (TAG == null || message == null)
					return;
				Log.e(TAG, message);
				publishLog(Log.ERROR, TAG, message);
			}

		}
	}

}
