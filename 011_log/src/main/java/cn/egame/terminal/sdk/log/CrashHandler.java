/*
 * Installs a process-wide uncaught-exception handler that, on a crash, starts a background thread
 * to write a crash report, tells an optional listener, then waits two seconds and kills the
 * process. The previous default handler is kept and is called only when the throwable is null.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.os.Process;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {

	static String logPrefix = "==EGAME==LOG==\n";

	private static CrashHandler instance = null;

	private UncaughtExceptionHandler defaultHandler = null;

	Context context = null;

	private EgameCrashListener listener = null;

	private CrashHandler(Context context, EgameCrashListener listener) {
		this.context = context;
		this.listener = listener;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static CrashHandler install(Context context, EgameCrashListener listener) {
		// Only the first call builds the handler, so the context and listener from later calls are
		// ignored and the existing instance is returned.
		if (null == instance) {
			instance = new CrashHandler(context, listener);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// A null throwable falls back to the previous handler; if there is none, the process is
		// still killed.
		if (false == handleCrash(throwable) && null != defaultHandler) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			// Wait briefly before killing the process
			try {
				// The crash report is written on a separate thread, so this pause gives it time to
				// finish before the process dies.
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

	private boolean handleCrash(Throwable throwable) {
		if (null == throwable) {
			return false;
		}
		
		new CrashLogWriter(this, throwable).start();
		
		if (null != listener) {
			listener.onHandlerException(throwable);
		}
		
		return true;
	}

}
