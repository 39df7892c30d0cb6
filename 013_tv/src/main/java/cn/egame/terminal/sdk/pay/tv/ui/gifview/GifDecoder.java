/*
 * Decodes a GIF held in memory into a linked list of frames. readDelays scans the raw bytes for
 * each image's delay, then the Movie is drawn at each frame's start time into a bitmap of its own.
 * status becomes 1 once every frame is built, and currentFrame starts at the first frame.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

/**
 * GIF解码：图像交给系统的Movie解码，帧的显示时间从GIF的图形控制扩展读取
 */
public class GifDecoder {
	public int status = 0;// 0 解码中
	public boolean shown;
	public GifFrame firstFrame;
	public GifFrame currentFrame;

	public GifDecoder(byte[] gif) {
		Movie movie = Movie.decodeByteArray(gif, 0, gif.length);
		GifFrame last = null;
		int time = 0;
		for (int delay : readDelays(gif)) {
			Bitmap image = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			// A frame's start time is the sum of the delays before it, so delays 100, 50 and 200
			// give times 0, 100 and 150.
			movie.setTime(time);
			movie.draw(new Canvas(image), 0, 0);
			GifFrame frame = new GifFrame(image, delay);
			if (last == null) {
				firstFrame = frame;
			} else {
				last.nextFrame = frame;
			}
			last = frame;
			time += delay;
		}
		currentFrame = firstFrame;
		status = 1;
	}

	// 每帧的显示时间（毫秒）
	private static java.util.List<Integer> readDelays(byte[] gif) {
		java.util.List<Integer> delays = new java.util.ArrayList<Integer>();
		int delay = 0;
		// Skips the 13-byte header and screen descriptor, plus a global color table when its flag
		// is set: 3 bytes times 2^(size+1) entries, so size 7 gives 768 bytes.
		int i = 13 + ((gif[10] & 0x80) != 0 ? 3 << ((gif[10] & 7) + 1) : 0);
		while (i < gif.length && gif[i] != 0x3B) {
			if (gif[i] == 0x21) {
				if ((gif[i + 1] & 0xFF) == 0xF9) {
					// The delay is little-endian in hundredths of a second, times 10 for
					// milliseconds, so bytes 5 and 0 give 50 ms. The value carries over to later
					// images until changed.
					delay = ((gif[i + 4] & 0xFF) | (gif[i + 5] & 0xFF) << 8) * 10;
				}
				i += 2;
			} else {
				delays.add(delay);
				int flags = gif[i + 9];
				// An image descriptor plus its code-size byte takes 11 bytes, followed by any
				// local color table.
				i += 11 + ((flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0);
			}
			// Skips the data sub-blocks, each a length byte followed by that many bytes, up to the
			// zero terminator.
			while (gif[i] != 0) {
				i += (gif[i] & 0xFF) + 1;
			}
			i++;
		}
		return delays;
	}
}
