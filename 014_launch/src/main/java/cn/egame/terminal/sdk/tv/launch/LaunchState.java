/*
 * Holds a static event source label; the private constructor ignores its argument.
 */
package cn.egame.terminal.sdk.tv.launch;

public final class LaunchState
{
	private static String eventSource = "启动界面";

	private LaunchUtils utils;

	private LaunchState(LaunchUtils utils)
	{
	}
}
