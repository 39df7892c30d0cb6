/*
 * This click handler for a tab moves the indicator's view pager to the clicked tab's index, and it
 * notifies the tab-selected listener only when the page actually changes.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import cn.egame.terminal.usersdk.ui.view.extras.TabPageIndicator;

public class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    public TabClickListener(TabPageIndicator tabPageIndicator) {
        this.indicator = tabPageIndicator;
    }

    @Override
    public void onClick(View v) {
        // The cast requires that this listener is attached only to TabView instances.
        TabView tabView = (TabView) v;
        // This is read before setCurrentItem, because afterwards the pager would report the new
        // index and the change check would always be false.
        final int oldSelected = TabPageIndicator.getViewPager(indicator).getCurrentItem();
        final int newSelected = tabView.getIndex();
        TabPageIndicator.getViewPager(indicator).setCurrentItem(newSelected);
        // Clicking the already selected tab, or having no listener set, skips the callback.
        if (oldSelected != newSelected && TabPageIndicator.getTabSelectedListener(indicator) != null) {
            TabPageIndicator.getTabSelectedListener(indicator).onTabSelected(newSelected);
        }
    }
}
