/*
 * Supplies a FragmentPagerAdapter's pages from a list whose elements must be both a Fragment and a
 * TabPage. getItem and getPageTitle cast the same element, so either cast can throw. The list is
 * kept by reference, so the count and order follow it.
 */
package cn.egame.terminal.usersdk.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabPagerAdapter
 *
 * Fragment 分页适配器, 页标题取自各 TabPage
 *
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List
            pages;

    public TabPagerAdapter(FragmentManager fm, List pages) {
        super(fm);
        this.pages = pages;
    }

    public int getCount() {
        return pages.size();
    }

    public CharSequence getPageTitle(int position) {
        TabPage page = (TabPage) pages.get(position);
        return page.getTitle();
    }

    public Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }

}
