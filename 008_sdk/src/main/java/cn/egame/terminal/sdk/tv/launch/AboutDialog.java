/*
 * Shows the launcher's "about" panel as a dialog whose theme and layout are looked up by name at
 * run time. It maps gamepad keys: A is swallowed, B closes the dialog, and every other key goes to
 * Dialog's own handling.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

public final class AboutDialog extends Dialog
{
    private Context context;

    public AboutDialog(Context context)
    {
        // The style id comes from getIdentifier on the host package, so if
        // "egame_launch_transparent" is missing the id is 0 and Dialog uses its default theme.
        super(context, context.getResources().getIdentifier("egame_launch_transparent", "style", context.getPackageName()));
        this.context = context;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LaunchUtils.getResourceId(this.context, "egame_sdk_tv_launch_pop_layout", 2));
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true for A consumes the press, so it triggers nothing and never reaches the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A && event.getAction() == KeyEvent.ACTION_DOWN) {
            LaunchLog.log("点击确认键");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B && event.getAction() == KeyEvent.ACTION_DOWN) {
            LaunchLog.log("点击B键返回退出");
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
}
