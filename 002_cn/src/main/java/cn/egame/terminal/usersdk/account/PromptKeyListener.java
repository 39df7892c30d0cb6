/*
 * Key listener for the JavaScript prompt dialog. It returns true for every key event, so presses
 * such as Back are not passed on to the dialog's own key handling.
 */
package cn.egame.terminal.usersdk.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

    class PromptKeyListener implements DialogInterface.OnKeyListener
    {
        final BrowserViewChromeClient host;

        PromptKeyListener(BrowserViewChromeClient host)
        {
            this.host = host;
        }

        // Consumes every key event while the dialog is shown
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            return true;
        }
    }
