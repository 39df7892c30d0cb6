/*
 * Cancel listener for the JavaScript confirm dialog. When the dialog is cancelled instead of
 * answered by a button, it cancels the JsResult, so the page's confirm() returns false.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsResult;

    class CancelDismissListener implements DialogInterface.OnCancelListener
    {
        final BrowserViewChromeClient host;

        final JsResult result;

        CancelDismissListener(BrowserViewChromeClient host, JsResult result)
        {
            this.host = host;
            this.result = result;
        }

        public void onCancel(DialogInterface dialog) {
            result.cancel();
        }
    }
