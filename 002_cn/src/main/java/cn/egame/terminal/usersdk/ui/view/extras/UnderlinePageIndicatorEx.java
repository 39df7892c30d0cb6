/*
 * Underline page indicator whose pager hookup posts an UnderlineShowRunnableEx instead of running
 * the base setup, and which passes every page selection on to an outside listener. setViewPager
 * must be called first, and the pager must already have its adapter.
 */
package cn.egame.terminal.usersdk.ui.view.extras;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.egame.terminal.usersdk.account.OnPageChangeListener;
import cn.egame.terminal.usersdk.account.UnderlineShowRunnableEx;

public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {
	private OnPageChangeListener changedInterface;
	public UnderlinePageIndicatorEx(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void setViewPager(ViewPager view) {
		// Attaching the same pager again does nothing, so there is no extra redraw and no
		// duplicate posted runnable.
		if (viewPager == view) {
			return;
		}
		// This check throws before viewPager is assigned, so a failed call leaves the old pager in
		// place.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = view;
		invalidate();
		// The runnable is queued on the view's thread and runs after this method returns.
		post(new UnderlineShowRunnableEx(this));
	}
	public OnPageChangeListener getChangedInterface() {
		return changedInterface;
	}

	public void setChangedInterface(OnPageChangeListener changedInterface) {
		this.changedInterface = changedInterface;
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The base indicator handles the selection first; then the listener from
		// setChangedInterface gets the same position.
		changedInterface.onPageSelected(position);
	}
}
