/*
 * Sends any WebView download to an ACTION_VIEW intent for the URL, so another app such as a
 * browser handles it. Only the URL is passed on.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统浏览器
 */
public class DownloadListenerImpl implements DownloadListener {
	private final Activity activity;

	public DownloadListenerImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
