/*
 * This text view shows one tab of a TabPageIndicator, styled from the vpiTabPageIndicatorStyle
 * attribute. It remembers its position and caps its width at the indicator's maximum tab width.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.widget.TextView;

import cn.egame.terminal.usersdk.ui.view.extras.TabPageIndicator;

public class TabView extends TextView {
    final TabPageIndicator indicator;
    private int index;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, ResourceHelper.getAttrId("vpiTabPageIndicatorStyle", context));
        this.indicator = indicator;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // It measures once normally, then measures again with the maximum width as EXACTLY if that
        // maximum is positive and exceeded. For example, a maximum of 200 and a measured 260 give
        // 200, while a maximum of 0 leaves the width unlimited.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 超过最大宽度时按最大宽度重新测量
        if (TabPageIndicator.getMaxTabWidth(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.getMaxTabWidth(indicator)) {

            super.onMeasure(MeasureSpec.makeMeasureSpec(TabPageIndicator.getMaxTabWidth(indicator), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * This static setter returns the index it stored, so it can be used inline.
     */
    public static int setIndex(TabView tabView, int index) {
        tabView.index = index;
        return index;
    }
}
