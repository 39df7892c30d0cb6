/*
 * Runs after a login: it closes all dialogs and, for an auto login only, fetches push messages
 * since the stored timestamp, handing the result to PushMessagesCallback.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;

final class FastLoginRunnable implements Runnable
{
    final boolean autoLogin;
    final Activity activity;

    FastLoginRunnable(boolean autoLogin, Activity activity
    )
    {
        this.autoLogin = autoLogin;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ViewManager.getInstance().dismissAllDialogs();
        if (autoLogin)
        {

            // 查询消息
            MessagePushDialog.fetchMessages(AppConfig.clientId, AccountHelper.getLastTimeStamp(activity), new PushMessagesCallback(this),
                    activity, false);
        }

    }
}
