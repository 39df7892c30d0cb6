/*
 * Turns the BrowserView web view's page callbacks into native UI. JavaScript alert, confirm and
 * prompt calls become AlertDialogs, and their listener objects settle the page's JsResult. Alerts
 * are settled at once, while confirm and prompt stay pending until a button or cancel listener
 * answers them. Load progress and the page title go into the host's progress bar, refresh button
 * and title view. File choosing is handed to WebChromeClientImpl.chooseFile, and the callback it
 * returns is stored on the host.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebView;
import android.widget.EditText;

public class BrowserViewChromeClient extends WebChromeClient {
    final BrowserView host;

    public BrowserViewChromeClient(BrowserView host) {
        this.host = host;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("\u6d4b\u8bd5").setMessage(message)
                .setPositiveButton("\u786e\u5b9a", null);
        b.setOnKeyListener(new AlertKeyListener(this));
        // The dialog cannot be cancelled, and AlertKeyListener also swallows Back, so the dialog
        // closes through its positive button.
        b.setCancelable(false);
        b.create().show();
        // The result is confirmed right after show(), so the page's alert() returns without
        // waiting for the user to close the dialog.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        // Both button listeners and the cancel listener share one JsResult; one of them must
        // answer it, or the page's confirm() call stays pending.
        b.setTitle("")
                .setMessage(message)
                .setPositiveButton("",
                        new ConfirmListener(this, result))
                .setNeutralButton("",
                        new CancelConfirmListener(this, result));
        b.setOnCancelListener(new CancelDismissListener(this, result));

        b.setOnKeyListener(new ConfirmKeyListener(this));
        b.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        final AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());

        b.setTitle("")
                .setMessage(message);

        // The EditText starts with defaultValue and is handed to PromptConfirmListener, which
        // reads its text only when the button is clicked.
        final EditText input = new EditText(view.getContext());
        input.setSingleLine();
        input.setText(defaultValue);
        b.setView(input);
        b.setPositiveButton("", new PromptConfirmListener(this, result, input))
                .setNeutralButton("", new PromptCancelListener(this, result));
        b.setOnCancelListener(new PromptDismissListener(this, result));
        b.setOnKeyListener(new PromptKeyListener(this));
        b.create().show();
        return true;
    }

    public void onProgressChanged(WebView view, int progress) {
        // Activity progress runs from 0 to 10000
        BrowserView.activity.setProgress(progress * 100);

        // WebView reports progress from 0 to 100. At 100 the bar hides and the button shows the
        // refresh icon with tag "refresh"; below 100 it shows the cancel icon with tag "stop", and
        // the tag tells the two states apart.
        if (progress >= 100) {
            host.progressBar.setVisibility(View.GONE);
            host.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("ico_bottombar_refresh_normal", BrowserView.activity));
            host.refreshButton.setTag("refresh");
        } else {
            host.refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_ico_bottombar_cancel_normal", BrowserView.activity));
            host.refreshButton.setTag("stop");
        }
        // The bar is set from the host web view's own getProgress() rather than from the progress
        // argument.
        host.progressBar.setProgress(host.webView.getProgress());
    }

    /**
     * 网页选择文件: 选中的文件由 FloatViewActivity.onActivityResult(1234) 交回网页
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true means this client keeps filePathCallback, so the chooser set up by
        // chooseFile has to deliver a value or null to it later.
        host.setUploadCallback(WebChromeClientImpl.chooseFile((Activity) view.getContext(), filePathCallback));
        return true;
    }

    public void onReceivedTitle(WebView view, String title) {
        host.titleView.setText(title);
    }
}
