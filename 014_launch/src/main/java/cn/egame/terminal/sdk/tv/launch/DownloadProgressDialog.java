/*
 * Shows download progress as a bar plus a whole-number percent label inside an AlertDialog whose
 * layout and views are looked up by name. Callers may set max and progress before the dialog is
 * shown; those values are kept in pendingMax and pendingProgress and replayed in onCreate once the
 * views exist. Each change that reaches the bar posts an empty message to a ProgressHandler
 * wrapping this dialog. The started flag, set in onStart and cleared in onStop, decides whether
 * progress goes to the bar or is buffered.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Dialog for download progress display
 */
public final class DownloadProgressDialog extends AlertDialog {
    private Context context;
    private boolean started;
    ProgressBar progressBar;
    TextView percentView;
    NumberFormat percentFormat;
    /**
     * Buffered values used until the views exist; zero means nothing to replay, since onCreate
     * only applies values above zero.
     */
    private int pendingProgress;
    private int pendingMax;
    private Handler handler;

    protected DownloadProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this.context, "egame_sdk_tv_launch_download_layout"));
        // Transparent window background so only the inflated layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressBar = (ProgressBar) findViewById(ResourceHelper.getId(this.context, "pgDownload"));
        percentView = (TextView) findViewById(ResourceHelper.getId(this.context, "pgPercent"));
        // 设定显示百分比格式
        percentFormat = NumberFormat.getPercentInstance();
        // No fraction digits, so a ratio of 0.42 is shown as 42%.
        percentFormat.setMaximumFractionDigits(0);

        // The handler must exist before the setMax call below, because setMax calls sendUpdate on
        // it.
        handler = new ProgressHandler(this);
        sendUpdate();

        if (pendingMax > 0) {
            setMax(pendingMax);
        }

        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(ResourceHelper.getId(this.context, "pgDownload"));
        percentView = (TextView) findViewById(ResourceHelper.getId(this.context, "pgPercent"));
        // 设定显示百分比格式
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);

        handler = new ProgressHandler(this);
        sendUpdate();

        if (pendingMax > 0) {
            setMax(pendingMax);
        }

        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
    }


    private void sendUpdate() {
        handler.sendEmptyMessage(0);
    }

    private int getMax() {
        // Falls back to the buffered maximum while the bar has not been found yet.
        if (progressBar != null) {
            return progressBar.getMax();
        } else {
            return pendingMax;
        }
    }

    public final void setMax(int max) {
        // Before onCreate the value is only stored, e.g. setMax(500) sets pendingMax to 500 and
        // onCreate later applies it to the bar.
        if (progressBar != null) {
            progressBar.setMax(max);
            sendUpdate();
        } else {
            pendingMax = max;
        }
    }

    private void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    public final void setProgress(int progress) {
        // Reaches the bar only between onStart and onStop; at any other time the value is stored
        // in pendingProgress.
        if (started) {
            progressBar.setProgress(progress);
            sendUpdate();
        } else {
            pendingProgress = progress;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game-pad A key is consumed and only logged, so it never reaches the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A && event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("点击确认键");
            return true;
        }
        // The game-pad B key closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_B && event.getAction() == KeyEvent.ACTION_DOWN) {
            EgameLog.logMessage("点击B键返回退出");
            this.dismiss();
            return true;
        }
        // Other keys, including back, keep the AlertDialog default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        started = false;
    }
}
