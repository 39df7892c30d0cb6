/*
 * Bottom hint view shown while dragging, which swaps its icon and text colour between an active
 * and a normal look. It inflates a layout looked up by name and finds its icon and text views by
 * resource names.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拖动提示（底部） 视图 在拖动过程中展示 拖动到其它区域，图片/颜色变化
 *
 */
public class DragHintView extends LinearLayout {

    private WindowManager windowManager;
    private ImageView iconView;
    private TextView tipText;

    public DragHintView(Activity activity) {
        super(activity);
        initViews(activity);
    }

    /**
     * 初始化部分参数及控件
     */
    private void initViews(Activity activity) {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, so the findViewById calls below can find them.
        inflate(activity, ResourceHelper.getLayoutId("egame_user_hidefloatview", activity),
                this);

        tipText = (TextView) findViewById(ResourceHelper.getIdId("tv_hide_floatView", activity));
        iconView = (ImageView) findViewById(ResourceHelper.getIdId("iv_hide_icon", activity));
        windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public void setDragActive() {
        // Active look: the drag-after icon, resolved by name at each call, plus white text.
        iconView.setImageResource(ResourceHelper.getDrawableId("egame_ico_drag_after",
                getContext()));
        tipText.setTextColor(Color.WHITE);
    }

    /**
     * The reverse of setDragActive: the normal icon and black text.
     */
    public void setDragNormal() {
        iconView.setImageResource(ResourceHelper.getDrawableId("egame_ico_drag_normal",
                getContext()));
        tipText.setTextColor(Color.BLACK);
    }
}
