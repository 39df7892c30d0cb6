/*
 * Turns touch gestures on the float view into state changes. A press cancels pending auto-hide,
 * and a tap shows a hidden view or asks the listener to show. A scroll drags the view or brings it
 * back from hidden, and a fling moves it, may hide it and then snaps it. It reads and writes the
 * float view's shared flags and position fields directly.
 */
package cn.egame.terminal.usersdk.account;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener implements GestureDetector.OnGestureListener {
    final FloatView floatView;

    GestureListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clearing the idle flag stops a pending idle check from hiding the view mid-gesture.
        floatView.isIdleFlag.set(false);
        floatView.autoHideTask.cancel();
        // A cancelled java.util.Timer cannot schedule again, so it is dropped and set to null.
        if (floatView.timer != null) {
            floatView.timer.cancel();
            floatView.timer.purge();
            floatView.timer = null;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A visible view at an edge sets showRequested, which also keeps the idle check from
        // hiding it, before notifying the listener.
        if (floatView.isHidden.get() && !floatView.showRequested.get()) {
            floatView.show();
        } else if (floatView.isAtEdge() && !floatView.isHidden.get()) {
            floatView.showRequested.set(true);
            floatView.showListener.onShow();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!floatView.isHidden.get() && !floatView.isRestoring.get()) {
            floatView.gestureStartX = e1.getX();
            floatView.gestureStartY = e1.getY();
            // Screen position minus the touch offset inside the view keeps the grabbed point under
            // the finger; raw x 300 with offset 20 gives posX 280.
            floatView.posX = e2.getRawX() - floatView.gestureStartX;
            floatView.posY = e2.getRawY() - floatView.gestureStartY;
            floatView.clampPosition();
            Logger.logDebug("mindis", "onScroll------updateViewPositon");
            floatView.updateLayoutParams();
        } else if (floatView.isHidden.get()) {
            Logger.logDebug("mindis", "onScroll------showView");
            // isRestoring blocks dragging on later scroll events while the view is brought back.
            floatView.isRestoring.set(true);
            floatView.show();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!floatView.isHidden.get() && !floatView.isRestoring.get()) {
            floatView.gestureStartX = e1.getX();
            floatView.gestureStartY = e1.getY();
            floatView.posX = e2.getRawX() - floatView.gestureStartX;
            floatView.posY = e2.getRawY() - floatView.gestureStartY;
            Logger.logDebug("mindis", "onFling------checkBound");
            floatView.clampPosition();
        }

        Logger.logDebug("mindis", "速度" + velocityX + "");
        if (floatView.isAtEdge()) {
            Logger.logDebug("mindis", "onFling------hideView");
            // Hiding needs a fling faster than flingVelocity toward the docked side: a positive
            // velocityX on the right, a negative one on the left.
            if (floatView.isRightSide && Math.abs(velocityX) > floatView.flingVelocity && velocityX > 0) {
                floatView.hide();
            } else if (!floatView.isRightSide && Math.abs(velocityX) > floatView.flingVelocity && velocityX < 0) {
                floatView.hide();
            }
        }

        // Snapping runs after every fling, even when hide was just called.
        floatView.snapToEdge();
        return true;
    }
}
