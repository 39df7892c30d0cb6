/*
 * Cancel listener for the JavaScript prompt dialog. A cancel that arrives without a button press
 * cancels the JsPromptResult, so the page's prompt() returns null.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

    class PromptDismissListener implements DialogInterface.OnCancelListener
    {
        final BrowserViewChromeClient host;

        final JsPromptResult result;

        PromptDismissListener(BrowserViewChromeClient host, JsPromptResult result)
        {
            this.host = host;
            this.result = result;
        }

        public void onCancel(DialogInterface dialog) {
            result.cancel();
        }
    }
