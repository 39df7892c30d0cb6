/*
 * Callback that receives one line of text per call.
 */
package cn.egame.terminal.sdk.log;

public interface LineCallback {
	public void onLine(String line);
}
