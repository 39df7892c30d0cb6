/*
 * Runs a GIF animation loop: walks the decoder's linked frame list, puts each frame's image on the
 * view, posts a message to the view's handler, then sleeps for that frame's delay. It polls the
 * view's running and paused flags, which are shared with the view, and stops when running goes
 * false or the handler is null.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

import android.os.SystemClock;

/**
 * 该线程播放GIF动画
 */
final class GifPlayThread extends Thread {

	private GifView view;

	GifPlayThread(GifView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.decoder == null) {
			return;
		}
		while (view.running) {
			if (view.paused) {
				// While paused it polls every 10 ms instead of exiting, so playback resumes from
				// the current frame.
				SystemClock.sleep(10);
				continue;
			}
			GifDecoder decoder = view.decoder;
			GifFrame frame;
			// The first pass shows firstFrame and sets shown, so later passes advance from
			// currentFrame.
			if (!decoder.shown) {
				decoder.shown = true;
				frame = decoder.firstFrame;
			} else {
				// status 0: advance only when a next frame exists; otherwise wrap to the first frame
				if (decoder.status == 0) {
					if (decoder.currentFrame.nextFrame != null) {
						decoder.currentFrame = decoder.currentFrame.nextFrame;
					}
				} else {
					decoder.currentFrame = decoder.currentFrame.nextFrame;
					if (decoder.currentFrame == null) {
						decoder.currentFrame = decoder.firstFrame;
					}
				}
				frame = decoder.currentFrame;
			}
			view.currentImage = frame.image;
			long delay = frame.delay;
			if (view.handler != null) {
				view.handler.sendMessage(view.handler.obtainMessage());
			} else {
				break;
			}
			SystemClock.sleep(delay);
		}
	}
}
