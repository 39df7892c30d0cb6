/*
 * Timer task that posts the idle-check message to the float view's handler, so any hiding runs on
 * the handler's thread.
 */
package cn.egame.terminal.usersdk.account;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
    final FloatView floatView;

    AutoHideTask(FloatView floatView) {
        super();
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.handler.sendEmptyMessage(28262473);
    }
}
