/*
 * Receives each remaining second of a countdown, followed by a finish call.
 */
package cn.egame.terminal.usersdk.account;

public interface CountdownListener {

	void onTick(int second);

	void onFinish();
}
