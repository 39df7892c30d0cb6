/*
 * Draggable floating button hosted in its own window. Touch events go to a GestureDetector, and on
 * release a Scroller slides the button horizontally to the nearer screen edge, with computeScroll
 * copying each scroll step into the window layout params through updateLayoutParams. Position is
 * loaded from and saved to AccountHelper under one fixed key, so it survives restarts. hide and
 * show slide the button half its width off or back onto the screen, and each snap restarts a
 * 10-second timer task. setWindowParams must be called before any scroll step reaches
 * updateLayoutParams, since layoutParams starts null.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 悬浮按钮
 */
@SuppressLint({"NewApi", "ViewConstructor"})
public class FloatView extends LinearLayout {

    /**
     * 悬浮控件宽度
     */
    private int floatWidth;
    private int floatHeight;

    /*悬浮位置*/
    float posX;
    float posY;

    private float savedX;
    private float savedY;
    //悬浮的对象
    private View floatLayout;
    private int screenWidth;
    private int screenHeight;
    // Extra right-side margin used by isAtEdge; it stays 0 in this class, so the right test
    // becomes posX + 2 >= screenWidth - floatWidth.
    private float edgeMargin = 0;
    private float initOffsetX = 0;
    private float initOffsetY = 0;
    /*screen dpi*/
    private float dpiX;
    private float dpiY;
    // When set, computeScroll skips persisting the position after a scroll finishes.
    AtomicBoolean showRequested = new AtomicBoolean(false);//是否请求展示面板
    /*是否隐藏*/
    AtomicBoolean isHidden = new AtomicBoolean(false);
    /*是否(处于)空闲*/
    AtomicBoolean isIdleFlag = new AtomicBoolean(true);
    /**
     * 是否正在恢复显示
     */
    AtomicBoolean isRestoring = new AtomicBoolean(false);
    /*WindowManager 实例*/
    private WindowManager windowManager;
    /*悬浮窗口布局参数*/
    private WindowManager.LayoutParams layoutParams;
    final int minDragDistance = 100;
    final int flingVelocity = 450;
    private float downX = 0;
    private float downY = 0;
    /**
     * 页面是否被移动过
     */
    private boolean hasMoved = false;
    /**
     * 在隐藏区域内
     */
    private boolean inHideZone = false;
    @SuppressLint("HandlerLeak")
    volatile Handler handler = new FloatViewHandler(this);
    /*定时器*/
    volatile Timer timer = new Timer(true);
    Activity activity;

    private Scroller scroller;
    /*是否在屏幕右边*/
    boolean isRightSide = true;
    TimerTask autoHideTask = new AutoHideTask(this);
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
    float gestureStartX;
    float gestureStartY;
    ShowListener showListener;

    /**
     * 自动隐藏定时器
     */
    private void scheduleAutoHide() {
        // 取消上一次的定时器, 只保留最近一次的隐藏任务
        autoHideTask.cancel();
        // The pending task and the timer are both cancelled before new ones are created, because a
        // cancelled java.util.Timer cannot accept new tasks; the new task fires once after 10000
        // ms.
        if (timer != null) {
            timer.cancel();
        }
        autoHideTask = new AutoHideTask(this);
        timer = new Timer();
        timer.schedule(autoHideTask, 10000);
    }

    /**
     * 重新定位
     */
    public void scheduleReposition() {
        // Runs a RepositionTask at once on the current timer's thread; this relies on timer being
        // live, and scheduleAutoHide always replaces it after cancelling.
        timer.schedule(new RepositionTask(this), 0);
    }

    public FloatView(Activity activity) {
        super(activity);
        initView(activity);
    }

    /**
     * 恢复位置
     */
    public void restorePosition(Activity activity) {
        // Reads the same key that computeScroll writes, so the button returns to where its last
        // finished slide left it.
        posX = AccountHelper.getLastX(activity, Integer.valueOf(8888018).hashCode() + "");
        posY = AccountHelper.getLastY(activity, Integer.valueOf(8888018).hashCode() + "");

        // Side is chosen from the left edge against half the screen (integer division): with width
        // 1080, posX 600 gives right and posX 500 gives left.
        isRightSide = !(posX < screenWidth / 2);
        clampPosition();
        scheduleReposition();
    }

    private void initView(Activity activity) {
        this.activity = activity;
        savedX = AccountHelper.getLastX(activity, Integer.valueOf(8888018).hashCode() + "");
        savedY = AccountHelper.getLastY(activity, Integer.valueOf(8888018).hashCode() + "");
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        inflate(activity, ResourceHelper.getLayoutId("egame_usersdk_floatview", activity), this);
        floatLayout = findViewById(ResourceHelper.getIdId("egame_floatll", activity));

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        gestureDetector = new GestureDetector(activity, gestureListener);

        // dpi is read only when either dimension exceeds 400 pixels; otherwise dpiX and dpiY stay
        // 0.
        if (screenHeight > 400 || screenWidth > 400) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dpiX = dm.xdpi;
            dpiY = dm.ydpi;
        }

        // Size is taken from the inflated child's declared layout params, so the edge math below
        // depends on that layout giving fixed sizes.
        floatWidth = floatLayout.getLayoutParams().width;
        floatHeight = floatLayout.getLayoutParams().height;

        posX = savedX;
        posY = savedY;
        isRightSide = !(savedX < screenWidth / 2);
        clampPosition();
        Logger.logVerbose("FloatView", "最小距离" + dpToPx(edgeMargin, activity));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasMoved) {
                    // A move counts as a drag once the pointer is more than 5 pixels from the down
                    // point on either axis; hasMoved makes the report and showFloatView happen
                    // once per drag.
                    if (Math.abs(event.getX() - downX) > 5 || Math.abs(event.getY() - downY) > 5) {
                        EventReporter.reportShowView(getContext(), PageNames.pageHideview);
                        ViewManager.showFloatView();
                        hasMoved = true;
                    }
                }
                // Hide-zone test: screenHeight 1920, posY 1800 and width 100 give 1920 - 1800 - 50
                // = 70, so a drag hint 100 tall puts the button in the zone.
                if (screenHeight - posY - floatWidth / 2 <= FloatPopupManager.getInstance().getDragHintView().getHeight()) {
                    // inHideZone makes the flag and the hint change only on entering or leaving
                    // the zone, not on every move.
                    if (!inHideZone) {
                        AppConfig.isFloatViewKept = false;
                        inHideZone = true;
                        FloatPopupManager.getInstance().getDragHintView().setDragActive();
                    }
                } else {
                    if (inHideZone) {
                        AppConfig.isFloatViewKept = true;
                        inHideZone = false;
                        FloatPopupManager.getInstance().getDragHintView().setDragNormal();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //移动悬浮球到边沿
                snapToEdge();
                if (hasMoved) {
                    ViewManager.hideFloatView();
                    hasMoved = false;
                }
                // isFloatViewKept was set false on entering the hide zone, so a release there
                // removes the whole float window.
                if (!AppConfig.isFloatViewKept) {
                    EventReporter.reportShowView(getContext(), PageNames.pageHidefloatview);
                    ViewManager.removeFloatWindow(activity);
                }
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * 移动悬浮球到边沿
     */
    final void snapToEdge() {
        // Returns when already docked or while a previous scroll still runs, so a second release
        // cannot restart a slide midway.
        if (isAtEdge() || !scroller.isFinished()) {
            /*已经在边沿则返回*/
            return;
        }
        // E.g. width 1080, float 100: posX 500 has centre 550 > 540 and goes right; posX 480
        // satisfies 480 <= 490 and goes left; the two tests together cover every posX.
        if (posX + floatWidth / 2 > screenWidth / 2) {
            //靠近右边的
            slideRight();
        } else if (posX <= screenWidth / 2 - floatWidth / 2) {
            //靠近左边
            slideLeft();
        }

        // Restarts the 10-second auto-hide countdown from this release.
        setIdle(true);
    }

    /**
     * 向左移动
     */
    private void slideLeft() {
        isRightSide = false;
        isHidden.set(false);
        Logger.logDebug("FloatView", "进入左移验算：" + posX + "验算距离:" + (int) (-posX));
        // Only x is scrolled: start at posX and move by -posX so it ends at 0; computeScroll
        // copies each step into posX.
        scroller.startScroll((int) posX, 0, (int) (0 - posX), 0);
        postInvalidate();
    }

    /**
     * 向右移动
     */
    private void slideRight() {
        isRightSide = true;
        isHidden.set(false);
        Logger.logDebug("FloatView", "进入右移验算：" + posX + "验算距离:" + (int) (screenWidth - posX - floatWidth));
        // Ends at screenWidth - floatWidth; from posX 600 on a 1080 screen with width 100 the
        // delta is 380, ending at 980.
        scroller.startScroll((int) posX, 0, (int) (screenWidth - posX - floatWidth), 0);
        postInvalidate();
    }

    final boolean isAtEdge() {
        // A 2-pixel tolerance on either side counts as docked.
        return (posX <= 2 || posX + 2 >= (screenWidth - floatWidth) - edgeMargin);
    }

    // Keeps the button fully on screen and updates isRightSide when x is pulled to a side; only
    // posX and posY change, not the window.
    final void clampPosition() {
        if (posX < 0) {
            Logger.logDebug("FloatView", "x左边界");
            isRightSide = false;
            posX = 0;
        }
        if (posY < 0) {
            posY = 0;
        }
        if (screenWidth - posX - floatWidth < 0) {
            isRightSide = true;
            Logger.logDebug("FloatView", "x右边界");
            posX = screenWidth - floatWidth;
        }
        if (screenHeight - floatHeight * 1.0 - posY < 0) {
            posY = (int) (screenHeight - floatHeight * 1.0);
        }
    }

    private int dpToPx(float dp, Activity activity) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before truncation: 5 dp at density 2.75 is 13.75 + 0.5 =
        // 14.25, giving 14.
        return (int) (dp * scale + 0.5f);
    }


    public void show() {
        // Moves only when hidden: on the right it slides left by half its width, on the left right
        // by half, undoing the offset hide applied.
        if (isRightSide && isHidden.get()) {
            scroller.startScroll((int) posX, 0, -floatWidth / 2, 0);
        } else if (isHidden.get()) {
            scroller.startScroll((int) posX, 0, floatWidth / 2, 0);
        }
        isHidden.set(false);

        postInvalidate();
    }

    public void hide() {
        if (isRightSide && !isHidden.get()) {
            // posX is first set to the docked edge, so the half-width slide always leaves exactly
            // half the button off screen, e.g. 980 to 1030 for width 100 on a 1080 screen.
            posX = screenWidth - floatWidth;

            scroller.startScroll((int) posX, 0, floatWidth / 2, 0);
        } else {
            if (!isHidden.get()) {
                posX = 0;
                scroller.startScroll((int) posX, 0, -floatWidth / 2, 0);
            }
        }
        isHidden.set(true);
        postInvalidate();
    }

    public boolean isRightSide() {
        return isRightSide;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Stepping the scroller on every child draw keeps the window moving while invalidate keeps
        // requesting frames.
        computeScroll();
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void computeScroll() {
        // 如果返回true，表示动画还没有结束
        // 因为前面startScroll，所以只有返回true才会出现滚动效果
        if (scroller.computeScrollOffset()) {
            // Each frame moves the window itself through its layout params, not the view's
            // content; invalidate asks for the next frame.
            posX = scroller.getCurrX();
            updateLayoutParams();
            invalidate();
        } else if (scroller.isFinished()) {
            if (!showRequested.get()) {
                Logger.logDebug("FloatView", "验算完成，保存位置" + posX + "-------" + posY);
                AccountHelper.setLastX(getContext(), Integer.valueOf(8888018).hashCode() + "", posX);
                AccountHelper.setLastY(getContext(), Integer.valueOf(8888018).hashCode() + "", posY);
            }
            if (isRestoring.get()) {
                isRestoring.set(false);
            }
        }
        super.computeScroll();
    }

    final void updateLayoutParams() {
        layoutParams.x = (int) posX;

        //向上移动时y不越过顶部限制
        if ((int) posY > AppConfig.floatTopLimit || (((int) posY - layoutParams.y) >= 0)) {
            layoutParams.y = (int) posY;
        } else {
            layoutParams.y = AppConfig.floatTopLimit;
        }
        // updateViewLayout throws when the view is not attached to the window manager; such
        // exceptions are only printed.
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindowParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setShowRequested(boolean showRequested) {
        this.showRequested.set(showRequested);
    }

    // Going idle restarts the auto-hide countdown; passing false only clears the flag and leaves
    // any scheduled task in place.
    public void setIdle(boolean isIdleFlag) {
        this.isIdleFlag.set(isIdleFlag);
        if (isIdleFlag) {
            scheduleAutoHide();
        }
    }

    public boolean isIdle() {
        return isIdleFlag.get();
    }

    public int getFloatHeight() {
        return floatHeight;
    }

    public int getFloatWidth() {
        return floatWidth;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }
}
