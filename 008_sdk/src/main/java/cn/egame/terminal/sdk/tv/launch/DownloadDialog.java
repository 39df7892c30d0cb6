/*
 * Progress dialog for a download, and it accepts setMax and setProgress before it is created or
 * shown. Values that arrive too early are parked in pendingMax and pendingProgress and replayed in
 * onCreate. Later calls update the ProgressBar and post an empty message to ProgressHandler, which
 * rewrites the percentage label from the bar's current values. The showing flag is true only
 * between onStart and onStop.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

public final class DownloadDialog extends AlertDialog
{
	ProgressBar progressBar;
	TextView percentText;
	NumberFormat percentFormat;
	private int pendingProgress;
	private int pendingMax;
	private ProgressHandler updateHandler;
	private Context context;
	private boolean showing;

	protected DownloadDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LaunchUtils.getResourceId(this.context, "egame_sdk_tv_launch_download_layout", 2));
		this.progressBar = ((ProgressBar)findViewById(LaunchUtils.getResourceId(this.context, "pgDownload", 0)));
		this.percentText = ((TextView)findViewById(LaunchUtils.getResourceId(this.context, "pgPercent", 0)));

		// With zero fraction digits, progress 37 of max 100 gives 0.37, which is shown as a whole
		// percent such as 37%.
		this.percentFormat = NumberFormat.getPercentInstance();
		this.percentFormat.setMaximumFractionDigits(0);
		this.updateHandler = new ProgressHandler(this);
		// This first refresh makes the label show the bar's starting value before any update
		// arrives.
		this.updateHandler.sendEmptyMessage(0);
		// Only positive parked values are replayed, so a parked zero leaves the bar at its layout
		// default.
		if (this.pendingMax > 0) {
			setMax(this.pendingMax);
		}
		if (this.pendingProgress > 0) {
			setProgress(this.pendingProgress);
		}
	}

	public final void setMax(int max) {
		// progressBar stays null until onCreate has run, and calls made before that are parked.
		if (this.progressBar != null) {
			this.progressBar.setMax(max);
			this.updateHandler.sendEmptyMessage(0);
		} else {
			this.pendingMax = max;
		}
	}

	public final void setProgress(int value) {
		// This checks showing rather than the view, so progress sent while the dialog is stopped
		// is parked and not drawn.
		if (this.showing) {
			this.progressBar.setProgress(value);
			this.updateHandler.sendEmptyMessage(0);
		} else {
			this.pendingProgress = value;
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BUTTON_A && event.getAction() == KeyEvent.ACTION_DOWN) {
			LaunchLog.log("点击确认键");
			return true;
		}if (keyCode == KeyEvent.KEYCODE_BUTTON_B && event.getAction() == KeyEvent.ACTION_DOWN) {
			LaunchLog.log("点击B键返回退出");
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
		this.showing = true;
	}

	@Override
	protected final void onStop()
	{
		super.onStop();
		this.showing = false;
	}
}
