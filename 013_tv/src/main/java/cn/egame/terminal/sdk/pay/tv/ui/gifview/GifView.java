/*
 * Custom view that draws currentImage at the top-left corner and plays frames from a GifDecoder on
 * a GifPlayThread started by setGifImage; detaching from the window clears running.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 播放GIF动画的View
 */
public class GifView extends View {
	GifDecoder decoder;
	boolean running;
	boolean paused;
	Bitmap currentImage;
	/**
	 * Bound to the main looper, so any message, even one from the play thread, triggers invalidate
	 * and a redraw on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public void setGifImage(byte[] gif) {
		running = false;
		decoder = new GifDecoder(gif);
		running = true;
		new GifPlayThread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentImage != null) {
			canvas.drawBitmap(currentImage, 0, 0, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
	}
}
