/*
 * Refreshes a DownloadDialog's percentage label. Each message, whatever its content, reads the
 * bar's progress and max and writes their ratio as a bold percent string.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

final class ProgressHandler extends Handler
{
    private DownloadDialog dialog;

    ProgressHandler(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        int progress = this.dialog.progressBar.getProgress();
        int max = this.dialog.progressBar.getMax();
        if (this.dialog.percentFormat != null) {
            // The division is done in double, so 45 of 90 gives 0.5 and the label reads 50%.
            String format = this.dialog.percentFormat.format((double) progress / max);
            SpannableString tmp = new SpannableString(format);
            // The bold span covers the whole formatted string, from 0 to its length.
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.dialog.percentText.setText(tmp);
        } else {
            this.dialog.percentText.setText("");
        }
    }
}
