/*
 * Image loader displayer that clips each loaded bitmap to the shape of a mask drawable.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 按遮罩图形裁剪头像后显示
 */
public class MaskDisplayer implements BitmapDisplayer {
	private final Drawable mask;

	public MaskDisplayer(Context context, int maskId) {
		mask = context.getResources().getDrawable(maskId);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// A new ARGB_8888 bitmap of the source's size gives the result an alpha channel.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		mask.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The mask is drawn first, stretched to the bitmap's bounds, and becomes the destination.
		mask.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps source pixels only where the mask is opaque, so everything outside the mask
		// becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		imageAware.setImageBitmap(result);
	}
}
