/*
 * Click listener for the confirm dialog's positive button. Confirming the stored JsResult makes
 * the page's confirm() call return true, whatever button index is reported.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsResult;

    class ConfirmListener implements DialogInterface.OnClickListener
    {
        final BrowserViewChromeClient host;

        final JsResult result;

        ConfirmListener(BrowserViewChromeClient host, JsResult result)
        {
            this.host = host;
            this.result = result;
        }

        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
    }
