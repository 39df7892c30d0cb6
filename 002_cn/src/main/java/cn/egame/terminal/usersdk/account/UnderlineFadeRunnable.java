/*
 * This fades the indicator's underline. Each run lowers the paint alpha by fadeBy, redraws, and
 * reschedules itself 30 ms later until the alpha reaches 0.
 */
package cn.egame.terminal.usersdk.account;

import cn.egame.terminal.usersdk.ui.view.extras.UnderlinePageIndicator;

public class UnderlineFadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    public UnderlineFadeRunnable(UnderlinePageIndicator underlinePageIndicator) {
        this.indicator = underlinePageIndicator;
    }

    @Override
    public void run() {
        // It stops at once if fading was turned off, even mid-fade, leaving the current alpha as
        // it is.
        if (!indicator.fades) {
            return;
        }
        // The value is clamped at 0, so alpha 20 with fadeBy 30 becomes 0 and the loop ends.
        final int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
        indicator.paint.setAlpha(alpha);
        indicator.invalidate();
        if (alpha > 0) {
            indicator.postDelayed(this, 30);
        }
    }
}
