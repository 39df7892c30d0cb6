/*
 * Shows a dialog with a layout and theme that are looked up by name at runtime, and handles the
 * gamepad keys itself: A is swallowed, B closes the dialog, and every other key goes to the
 * default Dialog handling.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 关于我们弹框
 *
 */
public final class AboutDialog extends Dialog {

    private Context context;

    public AboutDialog(Context context) {
        // The theme is resolved by name from the host package, so it only applies if that style
        // resource is bundled with the app; getIdentifier returns 0 when it is missing.
        super(context, context.getResources().getIdentifier("egame_launch_transparent", "style", context.getPackageName()));
        this.context = context;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.lookupResource(context, "egame_sdk_tv_launch_pop_layout", ResourceHelper.LAYOUT_TYPE));
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 点击确认键屏蔽默认事件
         */
        if(keyCode == KeyEvent.KEYCODE_BUTTON_A&& event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("\u70b9\u51fb\u786e\u8ba4\u952e");
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_BUTTON_B&& event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("\u70b9\u51fbB\u952e\u8fd4\u56de\u9000\u51fa");
            dismiss();
            return true;
        }
        // Keys other than A and B get the standard Dialog behaviour, such as Back cancelling the
        // dialog.
        return super.onKeyDown(keyCode, event);
    }
}
