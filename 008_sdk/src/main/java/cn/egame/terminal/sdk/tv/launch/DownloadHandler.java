/*
 * Reports a launch-screen download event, prepares download support, then either opens a fresh
 * 0–100 progress dialog and starts a download from the string in the message, or re-shows the
 * activity's existing dialog.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.download.DownloadSupport;

import java.util.HashMap;

final class DownloadHandler extends Handler
{
	private EgameTvLaunchActivity activity;

	DownloadHandler(EgameTvLaunchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LaunchLog.log("handleMessage = " + msg.toString());

		LaunchLog.log("没有客户端，开始下载");

		HashMap<String, String> params = LaunchUtils.buildParams(this.activity.context);
		params.put("event_from", "启动界面");
		EgameAgent.onEvent(this.activity.context, "g_launch_download", params);
		DownloadSupport.prepare(this.activity.context);
		// When canDownload is set, a new dialog replaces any existing one; otherwise the existing
		// dialog is only shown again and no download starts.
		if ((this.activity.canDownload) || (this.activity.downloadDialog == null)) {
			this.activity.downloadDialog = new DownloadDialog(this.activity.context);
			this.activity.downloadDialog.setMax(100);
			this.activity.downloadDialog.setProgress(0);
			this.activity.downloadDialog.show();
			// A non-String obj throws ClassCastException here.
			this.activity.startDownload((String) msg.obj);
		} else {
			this.activity.downloadDialog.show();
		}
	}
}
