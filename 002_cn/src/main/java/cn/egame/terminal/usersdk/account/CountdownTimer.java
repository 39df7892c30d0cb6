/*
 * Runs a countdown through a main-looper Handler. For example, start with 3 calls onTick(3) at
 * once, onTick(2) and onTick(1) one second apart, and onFinish a second later. Starting with 0
 * finishes immediately.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上每秒回调一次的倒计时
 */
public class CountdownTimer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable tick;

	public void start(final CountdownListener listener, final int seconds) {
		// Any running countdown is stopped first, so only one tick chain exists.
		cancel();
		tick = new Runnable() {
			int remaining = seconds;

			@Override
			public void run() {
				if (remaining <= 0) {
					tick = null;
					listener.onFinish();
					return;
				}
				listener.onTick(remaining--);
				handler.postDelayed(this, 1000);
			}
		};
		// The first tick runs on the calling thread. Callers off the main thread get that first
		// callback on their own thread.
		tick.run();
	}

	public void cancel() {
		if (tick != null) {
			handler.removeCallbacks(tick);
			tick = null;
		}
	}
}
