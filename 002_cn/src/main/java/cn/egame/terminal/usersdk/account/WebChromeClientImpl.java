package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 浏览器页的进度条、标题与刷新/停止图标
 */
public class WebChromeClientImpl extends WebChromeClient {
	private final Activity activity;

	public WebChromeClientImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		ProgressBar progressBar = (ProgressBar) activity.findViewById(ResourceHelper.getIdId("WebViewProgress", activity));
		ImageView refreshView = (ImageView) activity.findViewById(ResourceHelper.getIdId("ivStopOrRefresh", activity));
		progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
			refreshView.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_refresh_normal", activity));
			refreshView.setTag("refresh");
		} else {
			progressBar.setVisibility(View.VISIBLE);
			refreshView.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_cancel_normal", activity));
			refreshView.setTag("stop");
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		((TextView) activity.findViewById(ResourceHelper.getIdId("egame_activity_titiletv", activity))).setText(title);
	}
}
