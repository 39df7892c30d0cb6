/*
 * Single callback that receives the uncaught Throwable.
 */
package cn.egame.terminal.sdk.log;

/**
 * 未捕获异常回调, 崩溃日志写入后通知应用
 */
public interface EgameCrashListener {
	public void onHandlerException(Throwable throwable);
}
