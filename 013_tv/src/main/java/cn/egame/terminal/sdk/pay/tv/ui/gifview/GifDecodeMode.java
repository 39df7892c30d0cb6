/*
 * Lists three GIF decode modes; each constructor's int value is accepted but never stored.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

/**
 * 解码模式
 */
public enum GifDecodeMode {

	WAIT_FINISH(0),

	SYNC_DECODER(1),

	COVER(2);

	public static GifDecodeMode[] copyValues() {
		return values().clone();
	}

	GifDecodeMode(int value) {
	}

}
