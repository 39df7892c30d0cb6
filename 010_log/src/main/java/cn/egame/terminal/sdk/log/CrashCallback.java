/*
 * Lets callers react to an uncaught throwable once its crash log write has started.
 */
package cn.egame.terminal.sdk.log;

public interface CrashCallback {
	
	public void onCrash(Throwable ex);

}
