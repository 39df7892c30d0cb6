/*
 * This is a ViewPager page-change listener that can also set and report the selected page index.
 */
package cn.egame.terminal.usersdk.account;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setCurrentItem(int item);

	public int getCurrentItem();
}
