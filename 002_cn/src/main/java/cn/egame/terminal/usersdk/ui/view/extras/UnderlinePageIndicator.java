/*
 * Draws a bar one page wide under the pager, at the current page plus the scroll offset. While
 * fades is on, every scroll resets the bar to full opacity, and once the pager comes to rest the
 * fade runnable is posted after 300 ms. Page events update this view's position first and are then
 * forwarded to an optional outer listener.
 */
package cn.egame.terminal.usersdk.ui.view.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.egame.terminal.usersdk.account.PageIndicator;
import cn.egame.terminal.usersdk.account.UnderlineFadeRunnable;
import cn.egame.terminal.usersdk.account.UnderlineShowRunnable;

/**
 * 页面下方的滑动下划线指示器, 停止滑动后渐隐
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean fades = true;
	/**
	 * 0xFF / (300 / 30) is 255 / 10, which integer division makes 25.
	 */
	public int fadeBy = 0xFF / (300 / 30);
	public final Runnable fadeRunnable = new UnderlineFadeRunnable(this);
	protected ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.parseColor("#33b5e5"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn without a pager, an adapter or at least one page, which also avoids a
		// division by zero below.
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
			return;
		}
		// Each page gets an equal share of the padded width, and the float factor avoids integer
		// division. At 720 px with no padding and 3 pages, each share is 240; at page 1 with
		// offset 0.5 the bar starts at 360.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * viewPager.getAdapter().getCount());
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		invalidate();
		// The show runnable is posted, so it runs later on the UI thread and not inside this call.
		post(new UnderlineShowRunnable(this));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public int getCurrentItem() {
		return currentPage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (fades) {
			// Any pending fade is cancelled first, so a scroll that resumes within 300 ms keeps
			// the bar fully visible.
			removeCallbacks(fadeRunnable);
			paint.setAlpha(0xFF);
			// An offset of exactly 0 means the pager sits on a page, and only then is the fade
			// scheduled.
			if (offset == 0) {
				postDelayed(fadeRunnable, 300);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		positionOffset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
