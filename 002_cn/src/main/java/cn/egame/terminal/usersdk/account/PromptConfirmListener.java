/*
 * Click listener for the prompt dialog's positive button. It reads the EditText when clicked and
 * confirms the JsPromptResult with that text, which becomes the page's prompt() return value. An
 * empty field confirms an empty string.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

    class PromptConfirmListener implements DialogInterface.OnClickListener
    {
        final BrowserViewChromeClient host;

        final JsPromptResult result;

        final EditText input;

        PromptConfirmListener(BrowserViewChromeClient host, JsPromptResult result, EditText input)
        {
            this.host = host;
            this.result = result;
            this.input = input;
        }

        public void onClick(DialogInterface dialog, int which) {
            String value = input.getText().toString();
            result.confirm(value);
        }
    }
