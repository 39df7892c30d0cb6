/*
 * This is the same trigger for the Ex indicator: when its fades flag is set, it posts its own
 * fadeRunnable to the view's message queue, and otherwise it does nothing.
 */
package cn.egame.terminal.usersdk.account;

import cn.egame.terminal.usersdk.ui.view.extras.UnderlinePageIndicatorEx;

public class UnderlineShowRunnableEx implements Runnable {
    final UnderlinePageIndicatorEx indicatorEx;

    public UnderlineShowRunnableEx(UnderlinePageIndicatorEx underlinePageIndicatorEx) {
        this.indicatorEx = underlinePageIndicatorEx;
    }

    @Override
    public void run() {
        if (indicatorEx.fades) {
            indicatorEx.post(indicatorEx.fadeRunnable);
        }
    }
}
