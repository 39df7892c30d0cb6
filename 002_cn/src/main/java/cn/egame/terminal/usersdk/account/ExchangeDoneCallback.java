/*
 * Countdown listener that the gift detail page starts from its title. It ignores ticks. When the
 * countdown ends, it hides the detail page, shows the bottom tab bar and the gift list again, and
 * refreshes the gift list's tabs.
 */
package cn.egame.terminal.usersdk.account;

import android.support.v4.app.FragmentActivity;

    class ExchangeDoneCallback implements CountdownListener
    {
        final GiftDetailView host;

        ExchangeDoneCallback(GiftDetailView host)
        {
            this.host = host;
        }

        @Override
        public void onTick(int tick)
        {
        }

        @Override
        public void onFinish()
        {
            host.hide();
            GameBottomView.getInstance(GiftDetailView.activity).makeVisible();
            // GiftDetailView.activity is cast to FragmentActivity here, so that shared activity
            // must be one.
            GiftPage.getInstance((FragmentActivity) GiftDetailView.activity).makeVisible();
            GiftPage.getInstance((FragmentActivity) GiftDetailView.activity).refreshTabs();
        }
    }
