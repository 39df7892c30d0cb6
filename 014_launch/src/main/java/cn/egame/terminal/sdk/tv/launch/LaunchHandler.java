/*
 * Starts the client download on the handler's thread when asked, reporting the event and showing a
 * progress dialog first. Every message is treated as a download request, whatever its what value.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.tv.launch.download.DownloadEnv;

final class LaunchHandler extends Handler {
	private EgameTvLaunchActivity activity;

	LaunchHandler(EgameTvLaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		EgameLog.logMessage("handleMessage = " + msg.toString());
		EgameLog.logMessage("没有客户端，开始下载");
		// 没有客户端
		LaunchUtils.reportEvent(activity.context, "g_launch_download", LaunchUtils.collectInfo(activity.context), "启动界面");

		DownloadEnv.setContext(this.activity.context);

		// If downloading is not allowed and a dialog already exists, the old dialog is shown again
		// and no new download starts. Otherwise a fresh dialog with range 0 to 100 is shown and
		// downloadClient receives the URL from msg.obj.
		if (!this.activity.canDownload && this.activity.progressDialog != null) {
			this.activity.progressDialog.show();
		} else {
			this.activity.progressDialog = new DownloadProgressDialog(this.activity.context);
			this.activity.progressDialog.setMax(100);
			this.activity.progressDialog.setProgress(0);
			this.activity.progressDialog.show();
			this.activity.downloadClient((String) msg.obj);
		}
	}
}
