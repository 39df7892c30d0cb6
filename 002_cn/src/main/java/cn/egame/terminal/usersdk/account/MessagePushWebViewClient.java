/*
 * Keeps message links from loading inside the dialog's WebView. Each requested URL opens in
 * EgameBrowserActivity, passed as the "url" extra. Returning true tells the WebView the navigation
 * was handled.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

class MessagePushWebViewClient extends WebViewClient {
    final MessagePushDialog owner;

    MessagePushWebViewClient(MessagePushDialog messagePushDialog) {
        owner = messagePushDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(MessagePushDialog.activity,
                EgameBrowserActivity.class);
        intent.putExtra("url", url);
        MessagePushDialog.activity.startActivity(intent);
        return true;
    }
}
