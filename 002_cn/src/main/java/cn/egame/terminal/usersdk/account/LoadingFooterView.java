/*
 * List footer showing a spinner and a status message in a centred horizontal row, switched by
 * setState between four fixed texts. The row is measured once at construction to record its
 * natural height, and collapse and expand toggle it between zero height and wrap-content.
 * setBackgroundColor is redirected to the inner row, so the outer margins keep the parent's
 * background.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooterView extends LinearLayout {
	/**
	 * Natural height of the row measured with unspecified specs at construction; it is not updated
	 * afterwards.
	 */
	private int contentHeight;

	private ProgressBar progressBar;
	private TextView messageView;
	private LinearLayout contentLayout;

	public LoadingFooterView(Context context) {
		super(context);
		// 初始化控件
		initViews(context);
	}

	// 初始化控件
	private void initViews(Context context) {
		// 内容
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		// Text size is given in pixels converted from 6 dp, so it scales with density.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(6));
		messageView.setTextColor(getContext().getResources().getColor(
				ResourceHelper.getColorId("egame_index_normal", getContext())));

		// Minimum height, padding and spinner size are raw pixels and do not scale with density,
		// unlike the text size and margins.
		messageView.setMinimumHeight(50);
		contentLayout.setPadding(0, 10, 0, 10);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyle);
		// INVISIBLE keeps the spinner's space until setState shows it or sets it GONE.
		progressBar.setVisibility(View.INVISIBLE);
		LayoutParams progressParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressParams.gravity = Gravity.CENTER;
		// The fixed 50 x 50 pixel size overrides the MATCH_PARENT passed to the constructor.
		progressParams.width = 50;
		progressParams.height = 50;
		progressParams.rightMargin = 10;
		contentLayout.addView(progressBar, progressParams);
		LayoutParams messageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		contentLayout.addView(messageView, messageParams);

		LayoutParams rootLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setMargins(0, dpToPx(5.7f), 0, dpToPx(5.7f));
		addView(contentLayout, rootLayout);

		// Measuring before attachment yields the row's wrap-content height; without it
		// getMeasuredHeight would return 0.
		measureView(contentLayout);
		contentHeight = contentLayout.getMeasuredHeight();
	}

	public static void measureView(View child) {
		if (child == null)
			return;

		// UNSPECIFIED width and height let the view report its natural size with no parent limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * 
	 * @param state
	 *            : 1=load more ; 2=loading ; 3=fail loading; 4=all loaded
	 */
	public void setState(int state) {
		// Only states 1 to 4 act and any other value leaves the footer unchanged; only state 2
		// shows the spinner.
		if (state == 1) {
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageView.setText("点我继续加载");
		} else if (state == 2) {
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			messageView.setText("努力加载中...");
		} else if (state == 3) {
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageView.setText("加载失败");
		} else if (state == 4) {
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			messageView.setText("已经到底部啦");
		}
	}

	/**
	 * 收缩
	 */
	public void collapse() {
		// Height 0 plus GONE makes the row take no space in the list.
		LayoutParams layout = (LayoutParams) contentLayout
				.getLayoutParams();
		layout.height = 0;
		contentLayout.setLayoutParams(layout);
		contentLayout.setVisibility(View.GONE);
		contentLayout.setPadding(0, -layout.height, 0, 0);
	}

	/**
	 * 展开
	 */
	public void expand() {
		// Restores wrap-content height and clears padding, which also drops the 10-pixel vertical
		// padding set at construction.
		contentLayout.setVisibility(View.VISIBLE);
		LayoutParams layout = (LayoutParams) contentLayout
				.getLayoutParams();
		layout.height = LayoutParams.WRAP_CONTENT;
		contentLayout.setLayoutParams(layout);
		contentLayout.setPadding(0, 0, 0, 0);
	}

	public void setLoadingDrawable(Drawable d) {
		progressBar.setIndeterminateDrawable(d);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Colours only the inner row; the outer layout and its 5.7 dp margins keep their own
		// background.
		contentLayout.setBackgroundColor(color);
	}

	protected int dpToPx(float dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
