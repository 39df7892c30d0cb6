/*
 * Handles float view messages on the handler's thread. One code hides the view only if it is at an
 * edge, no show was requested and it is idle. The other updates its layout, snaps it to an edge
 * and marks it idle.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Handler;
import android.os.Message;

class FloatViewHandler extends Handler {
    final FloatView floatView;

    FloatViewHandler(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Message codes other than these two are ignored.
        switch (msg.what) {
            // 空闲检查，空闲且停靠在边沿时隐藏
            case 28262473:
                if (floatView.isAtEdge() && !floatView.showRequested.get() && floatView.isIdleFlag.get()) {
                    floatView.hide();
                }
                break;
            // 重新定位
            case 36191819:
                floatView.updateLayoutParams();
                floatView.snapToEdge();
                floatView.setIdle(true);

                break;
        }
    }
}
