/*
 * Hands a parsed result to a ResultParser's onSuccess when run, so HttpClientImpl can deliver
 * success on the Handler's thread.
 */
package cn.egame.terminal.sdk.log;

class SuccessRunnable implements Runnable {
    final HttpClientImpl client;

    private final ResultParser callback;
    private final Object result;

    SuccessRunnable(HttpClientImpl client,ResultParser callback, Object result) {
        this.client = client;
        this.callback = callback;
        this.result = result;
    }

    public void run() {
        callback.onSuccess(result);
    }
}
