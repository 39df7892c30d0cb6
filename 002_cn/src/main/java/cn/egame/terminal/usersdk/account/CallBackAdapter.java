/*
 * Adapts a login listener onto the public callback: a token passes straight through, but an error
 * forwards only its code and drops the message.
 */
package cn.egame.terminal.usersdk.account;

import egame.terminal.usersdk.CallBackListener;

final class CallBackAdapter implements LoginListener {
    final CallBackListener callback;

    CallBackAdapter(CallBackListener listener) {
        callback = listener;
    }

    @Override
    public void onSuccess(String token) {
        callback.onSuccess(token);
    }

    @Override
    public void onError(int code, String message) {
        callback.onFailed(code);
    }
}
