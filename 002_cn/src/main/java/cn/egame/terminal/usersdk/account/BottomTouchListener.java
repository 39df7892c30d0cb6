/*
 * Touch listener that blocks guest accounts: a touch from a guest opens the app panel through
 * ViewManager and is consumed, and any other touch passes through.
 */
package cn.egame.terminal.usersdk.account;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

    class BottomTouchListener implements OnTouchListener
    {
        final GameBottomView host;

        BottomTouchListener(GameBottomView host)
        {
            this.host = host;
        }

        public boolean onTouch(View v, MotionEvent event)
        {
            if (AccountHelper.isGuest(GameBottomView.activity))
            {
                ViewManager.getInstance().showAppPanel(GameBottomView.activity, 2, null);
                return true;
            }
            // Returning false lets the view handle the touch as usual for non-guest users.
            return false;
        }
    }
