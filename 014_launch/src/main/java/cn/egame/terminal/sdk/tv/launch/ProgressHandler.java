/*
 * Refreshes the download dialog's percent label from its progress bar whenever a message arrives;
 * the message content is not read.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

final class ProgressHandler extends Handler {
	private DownloadProgressDialog dialog;
	ProgressHandler(DownloadProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		int progress = dialog.progressBar.getProgress();
		int max = this.dialog.progressBar.getMax();
		// Casting before dividing keeps the fraction: progress 37 of max 100 gives 0.37 for
		// percentFormat, where int division would give 0.
		double dProgress = (double) progress / max;

		if (this.dialog.percentFormat != null) {
			String format = this.dialog.percentFormat.format(dProgress);
			SpannableString tmp = new SpannableString(format);
			tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.dialog.percentView.setText(tmp);
		} else {
			this.dialog.percentView.setText("");
		}

	}
}
