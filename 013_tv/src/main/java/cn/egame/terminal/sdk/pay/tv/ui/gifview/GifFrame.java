/*
 * One decoded GIF frame: its bitmap, its display time in milliseconds, and the next frame, or null
 * after the last.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

import android.graphics.Bitmap;

/**
 * GIF的一帧
 */
public class GifFrame {
	public Bitmap image;
	public int delay;// 显示时间（毫秒）
	public GifFrame nextFrame;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
