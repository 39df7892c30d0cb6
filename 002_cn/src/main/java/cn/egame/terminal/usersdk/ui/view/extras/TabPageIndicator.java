/*
 * A horizontal strip of tab views, one per page of a ViewPager, kept in step with the pager in
 * both directions. setViewPager registers this strip as the pager's page change listener and
 * builds the tabs. All tabs share one click listener, and the static accessors expose the pager,
 * the max tab width and the tab selected listener to it and to the tabs. Page changes coming from
 * the pager select the matching tab before they are passed to the optional outer listener.
 * setViewPager must run before notifyDataSetChanged or setCurrentItem, because both use the pager.
 */
package cn.egame.terminal.usersdk.ui.view.extras;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.egame.terminal.usersdk.account.OnTabSelectedListener;
import cn.egame.terminal.usersdk.account.PageIndicator;
import cn.egame.terminal.usersdk.account.TabClickListener;
import cn.egame.terminal.usersdk.account.TabView;

/**
 * 页面标题标签栏
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private final LinearLayout tabLayout;
	/**
	 * One click listener, given this indicator, is shared by every tab.
	 */
	private final TabClickListener tabClickListener = new TabClickListener(this);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private OnTabSelectedListener tabSelectedListener;
	private int maxTabWidth;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The tab row wraps its content width and fills the strip's height.
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static int getMaxTabWidth(TabPageIndicator indicator) {
		return indicator.maxTabWidth;
	}

	public static ViewPager getViewPager(TabPageIndicator indicator) {
		return indicator.viewPager;
	}

	public static OnTabSelectedListener getTabSelectedListener(TabPageIndicator indicator) {
		return indicator.tabSelectedListener;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		tabSelectedListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = tabLayout.getChildCount();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With more than two tabs each may take 40% of the width, so 720 px gives 288. With
		// exactly two tabs each gets half, 360; with one tab or none the value is -1. It is set
		// before super.onMeasure so it is current when the children are measured.
		maxTabWidth = count > 2 ? (int) (width * 0.4f) : (count == 2 ? width / 2 : -1);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setViewPager(ViewPager view) {
		// Setting the same pager again returns early, so the tabs are not rebuilt.
		if (viewPager == view) {
			return;
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Rebuilds every tab from the adapter. A null page title shows as empty text.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			TabView.setIndex(tab, i);
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			// Width 0 with weight 1 makes the tabs split the row equally.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the old selection but clamps it into range. With 3 pages and selectedIndex 5, item
		// 2 is selected; with no pages, item 0.
		setCurrentItem(Math.min(selectedIndex, Math.max(adapter.getCount() - 1, 0)));
		requestLayout();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		selectedIndex = item;
		// Moving the pager may call onPageSelected, which re-enters this method with the same
		// item. That second call finds the pager already on the item, so it does not repeat.
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public int getCurrentItem() {
		return selectedIndex;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab selection is updated before the outer listener hears of the change.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
