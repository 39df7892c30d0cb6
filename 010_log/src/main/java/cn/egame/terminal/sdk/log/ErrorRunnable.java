/*
 * Delivers a stored RequestException to an ErrorListener when run, so HttpClientImpl can post the
 * error callback onto a Handler's thread.
 */
package cn.egame.terminal.sdk.log;

class ErrorRunnable implements Runnable {
    final HttpClientImpl client;

    private final ErrorListener callback;
    private final RequestException error;

    ErrorRunnable(HttpClientImpl client,ErrorListener callback, RequestException error) {
        this.client = client;
        this.callback = callback;
        this.error = error;
    }

    public void run() {
        callback.onError(error);
    }
}
