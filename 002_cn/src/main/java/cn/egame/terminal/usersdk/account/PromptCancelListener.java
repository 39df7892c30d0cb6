package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

    class PromptCancelListener implements DialogInterface.OnClickListener
    {
        final BrowserChromeClient2 host;

        final JsPromptResult result;

        PromptCancelListener(BrowserChromeClient2 host, JsPromptResult result)
        {
            this.host = host;
            this.result = result;
        }

        public void onClick(DialogInterface dialog, int which) {
            result.cancel();
        }
    }
