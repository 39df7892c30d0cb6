/*
 * Installs a process-wide uncaught-exception handler that starts a crash-log write, notifies an
 * optional callback, pauses two seconds so the log thread can run, then kills the process. Only a
 * null throwable goes to the previously installed handler.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	static String logPrefix = "==EGAME==LOG==" + "\n";

	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private static CrashHandler instance = null;

	private CrashCallback callback = null;

	Context context = null;

	/**
	 * Only the first call creates and installs the handler; later calls return it and ignore their
	 * arguments.
	 */
	public static CrashHandler getInstance(Context context, CrashCallback callback) {
		if (instance == null) {
			instance = new CrashHandler(context, callback);
		}
		return instance;
	}

	private CrashHandler(Context context, CrashCallback callback) {
		this.context = context;
		this.callback = callback;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// With no previous handler, even a null throwable reaches the pause and the process kill.
		if (!handleCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {

			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		new CrashLogThread(this, ex).start();
		if (callback != null) {
			callback.onCrash(ex);
		}
		
		return true;

	}

	
}
