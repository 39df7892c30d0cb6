/*
 * Click listener for the prompt dialog's neutral button. Cancelling the JsPromptResult makes the
 * page's prompt() call return null, whatever button index is reported.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

    class PromptCancelListener implements DialogInterface.OnClickListener
    {
        final BrowserViewChromeClient host;

        final JsPromptResult result;

        PromptCancelListener(BrowserViewChromeClient host, JsPromptResult result)
        {
            this.host = host;
            this.result = result;
        }

        public void onClick(DialogInterface dialog, int which) {
            result.cancel();
        }
    }
