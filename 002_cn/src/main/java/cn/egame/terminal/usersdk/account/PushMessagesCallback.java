/*
 * Receives the messages fetched after an auto login. A non-empty list opens the push dialog and
 * shows the messages in it. An empty or null list, or a failed load, closes all dialogs, clears
 * the float-showing flag and shows the float again after 2000 ms.
 */
package cn.egame.terminal.usersdk.account;

import java.util.List;

/**
 * 讯息获取后
 * 
 * 
 */
class PushMessagesCallback implements MessageListListener
{
	final FastLoginRunnable listener;

	PushMessagesCallback(FastLoginRunnable runnable)
	{
		this.listener = runnable;
	}

	@Override
	public void onMessagesLoaded(List messages, String message)
	{
		if (messages != null && !messages.isEmpty())
		{
			MessagePushDialog.getInstance(listener.activity).showDialog(null, false);
			MessagePushDialog.getInstance(listener.activity).showMessages(messages, message);
		}
		else
		{

			ViewManager.getInstance().dismissAllDialogs();
			ViewManager.isFloatShowing = false;
			ViewManager.showFloatDelayed(listener.activity, 2000);

		}
	}

	@Override
	public void onLoadFailed()
	{

		ViewManager.getInstance().dismissAllDialogs();
		ViewManager.isFloatShowing = false;
		ViewManager.showFloatDelayed(listener.activity, 2000);
	}

}
