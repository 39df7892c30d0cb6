/*
 * Connects a WebView's progress, title and file chooser events to views of the hosting Activity.
 * Progress shows or hides the progress bar, and swaps the refresh and stop icon, tagging it with
 * the action it stands for. A file request from the page opens the system picker, and the picked
 * file returns to the page through EgameBrowserActivity.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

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
		// The views are looked up on every progress event rather than being cached.
		ProgressBar progressBar = (ProgressBar) activity.findViewById(ResourceHelper.getIdId("WebViewProgress", activity));
		ImageView refreshView = (ImageView) activity.findViewById(ResourceHelper.getIdId("ivStopOrRefresh", activity));
		progressBar.setProgress(newProgress);
		// At 100 the page is done, so the bar hides and the icon offers refresh. Below 100 the
		// icon offers stop. The tag records "stop" or "refresh" to match the icon.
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

	/**
	 * 网页选择文件: 选中的文件由 EgameBrowserActivity.onActivityResult(1234) 交回网页
	 */
	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Returning true tells the WebView that the app will answer filePathCallback. The cast
		// requires the host to be an EgameBrowserActivity.
		EgameBrowserActivity.setUploadCallback((EgameBrowserActivity) activity, chooseFile(activity, filePathCallback));
		return true;
	}

	/**
	 * 打开文件选择(请求码1234), 返回把选中的文件交回网页的回调
	 */
	static ValueCallback<Uri> chooseFile(Activity activity, final ValueCallback<Uri[]> filePathCallback) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(intent, 1234);
		return new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// Wraps the single picked Uri in an array. A null Uri, meaning nothing was chosen,
				// is passed on as null, which tells the WebView that the choice was cancelled.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		};
	}

	/**
	 * Shows the page title in the activity's title text view.
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		((TextView) activity.findViewById(ResourceHelper.getIdId("egame_activity_titiletv", activity))).setText(title);
	}
}
