/*
 * Timer task that posts the reposition message, so the layout update, the edge snap and the idle
 * marking run on the handler's thread.
 */
package cn.egame.terminal.usersdk.account;

import java.util.TimerTask;

class RepositionTask extends TimerTask {
    final FloatView floatView;

    RepositionTask(FloatView floatView) {
        super();
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.handler.sendEmptyMessage(36191819);
    }
}
