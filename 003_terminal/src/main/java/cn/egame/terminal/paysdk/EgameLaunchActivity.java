/*
 * Shows a logo image from the assets, scaled to the screen and centred on a white background, then
 * opens the game activity named by the manifest meta-data key EGAME_LAUNCH_ACTIVITY and closes
 * itself. initView loads the bitmap through getFitBitmap, which decodes the asset, works out a
 * scale for the current orientation and replaces the decoded bitmap with a scaled copy. If the
 * image loads, the game starts after 3000 ms; otherwise it starts at once. A configuration change
 * rebuilds the bitmap, and onDestroy cancels the pending start and recycles the bitmap.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class EgameLaunchActivity extends Activity {
	private static final int PIC_SHOW_WIDTH_PADING = 40;
	private Bitmap mBitmap;
	private ImageView logoView;
	private Runnable startGameTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//如果已经启动了游戏入口activity并且不是在栈顶
		if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			// A launcher tap into a task that already has other activities closes this splash, so
			// it is not shown again over the running game.
			finish();
			return;
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		boolean hasFindPic = initView();
		if (hasFindPic)
			logoView.postDelayed(startGameTask = new Runnable() {
				@Override
				public void run() {
					startGame();
				}
			}, 3000);
		else
			startGame();
	}

	private void startGame() {
		try {
			// A missing meta-data bundle or a missing key makes this block throw, which lands in
			// the catch and shows the toast. finish runs in every case.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String gameLaunchActivity = appInfo.metaData.getString("EGAME_LAUNCH_ACTIVITY");
			Intent intent = new Intent();
			intent.setClassName(this, gameLaunchActivity);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "启动游戏失败，检查游戏启动类配置", Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 返回键等提前关闭时，取消延时启动游戏
		if (logoView != null) {
			logoView.removeCallbacks(startGameTask);
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private boolean initView() {
		mBitmap = getFitBitmap();
		if (mBitmap != null) {
			logoView = new ImageView(this);
			logoView.setScaleType(ScaleType.FIT_XY);
			logoView.setImageBitmap(mBitmap);
			// WRAP_CONTENT with FIT_XY makes the view the pixel size of the already scaled bitmap.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			FrameLayout main = new FrameLayout(this);
			main.addView(logoView, params);
			setContentView(main);
		}
		return mBitmap != null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		// The old bitmap is recycled before the rebuild because the scale depends on orientation
		// and screen size.
		mBitmap = getFitBitmap();
		if (mBitmap != null && logoView != null) {
			logoView.setImageBitmap(mBitmap);
		}
	}

	private Bitmap getFitBitmap() {
		Bitmap bitmap = getBitmap("egame_sdk_egame_logo.png");
		if (bitmap != null)
			bitmap = getScaleBitmap(bitmap, getScale(bitmap));
		return bitmap;
	}

	/**
	 * In landscape the logo height is a third of the screen height, capped so the width stays 40
	 * px under the screen width. For example, a 1920x1080 screen and a 400x200 image give
	 * 356.4/200 = 1.782, which is 712 px wide and under the cap. In portrait the logo width is 57%
	 * of the screen width, so 1080 px and a 400 px image give 1.539.
	 */
	private float getScale(Bitmap bitmap) {
		float scale = 1;
		int height = getScreenHeight(this);
		int p_w = getScreenWidth(this);
		Configuration config = getResources().getConfiguration();
		int ori = config.orientation;
		int b_h = bitmap.getHeight();
		int b_w = bitmap.getWidth();
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			float scaleSize = (float) (height * 0.33);
			scale = scaleSize / b_h;
			int scaleW = (int) (scale * b_w);
			if (scaleW > p_w - PIC_SHOW_WIDTH_PADING) {
				scale = (float) (p_w - PIC_SHOW_WIDTH_PADING) / b_w;
			}
		} else {
			float scaleSize = (float) (p_w * 0.57);
			scale = scaleSize / b_w;
		}
		return scale;
	}

	public static int getScreenWidth(Activity context) {
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Activity context) {
		return context.getWindowManager().getDefaultDisplay().getHeight();
	}

	public Bitmap getScaleBitmap(Bitmap bitmap, double scale) {
		// With a scale of exactly 1, the same bitmap is returned and not recycled.
		if (scale == 1)
			return bitmap;
		else
			return getScaleBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
	}

	public Bitmap getScaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		if (null == bitmap) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double scaleWidth = newWidth / width;
		double scaleHeight = newHeight / height;
		// Both ratios are equal when called from the one-argument overload, so the aspect ratio is
		// kept.
		double scale = Math.min(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale((float) scale, (float) scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// The source bitmap is recycled after copying, so callers must use only the returned
		// bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}


	/**
	 * Returns null when the asset is missing or cannot be decoded. Exceptions are swallowed, and
	 * initView uses a null result to skip the delay.
	 */
	private Bitmap getBitmap(String srcFileName) {
		AssetManager assetManager = getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = assetManager.open(srcFileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {

		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {

			}
		}
		return bitmap;
	}
}
