/*
 * This starts the fade loop by posting the indicator's fade runnable, but only when fading is
 * enabled on that indicator.
 */
package cn.egame.terminal.usersdk.account;

import cn.egame.terminal.usersdk.ui.view.extras.UnderlinePageIndicator;

public class UnderlineShowRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    public UnderlineShowRunnable(UnderlinePageIndicator underlinePageIndicator) {
        this.indicator = underlinePageIndicator;
    }

    @Override
    public void run() {
        if (indicator.fades) {
            // post queues the runnable on the view's UI thread rather than running it inline.
            indicator.post(indicator.fadeRunnable);
        }
    }
}
