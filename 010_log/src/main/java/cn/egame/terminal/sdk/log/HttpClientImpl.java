/*
 * Performs blocking HTTP requests through HttpExecutor with a RequestConfig that can be set once,
 * and returns the response body as a string. requestSync checks the URL syntax, then doRequest
 * executes the request; a RequestException or an empty body yields null. When doRequest gets both
 * a Looper and a ResultParser, it parses the body and posts SuccessRunnable or ErrorRunnable to
 * that looper's thread. requestSync passes null for both, so no callback fires on that path and
 * only the returned string reports the outcome.
 */
package cn.egame.terminal.sdk.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpClientImpl {
    // ===========================================================
    // Fields
    // ===========================================================

    private FileCache cache;
    private RequestConfig config;

    // ===========================================================
    // Constructors
    // ===========================================================

    public HttpClientImpl() {
        this.cache = null;
        this.config = null;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setConfig(RequestConfig config) {
        // The config is set only once; later calls return early, so the first config and the cache
        // built from it stay in place.
        if (this.config != null) {
            return;
        }
        this.config = config;
        // A file cache is created only for a positive cacheSize; for zero or a negative size,
        // cache stays null.
        if (this.config.cacheSize > 0) {
            this.cache = FileCache.create(this.config.cacheSize);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public String request(String url, Params params) {
        return requestSync(url, params);
    }

    public String requestSync(String url, Params params) {
        try {
            // The URL object is built only to check syntax and is then discarded; a malformed URL
            // becomes an IllegalArgumentException.
            new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The url can not be parsed. Please check it again.");
        }
        return doRequest(null, url, params, null);
    }

    private String doRequest(Looper looper, String url, Params params, ResultParser resultParser) {
        Handler handler = null;
        // A handler is created only when there is both a thread to post to and a parser to call
        // back.
        if (looper != null && resultParser != null) {
            handler = new Handler(looper);
        }

        String response = null;
        try {
            HttpResponse httpResponse = HttpExecutor.execute(url, this.config, params);
            response = httpResponse.getContent();
            // The body is read before close so the content is still available.
            httpResponse.close();
        } catch (RequestException ex) {
            if (resultParser != null) {
                postError(handler,resultParser, ex);
            }
            return null;
        }

        // An empty body is treated like a failure: callers get null and, with a parser, an error
        // callback.
        if (TextUtils.isEmpty(response)) {
            if (resultParser != null) {
                postError(handler, resultParser, new RequestException("The result is null or empty."));
            }
            return null;
        } else {
            if (handler != null) {
                try {
                    // Parsing happens on the calling thread; only the callback is posted to the
                    // handler.
                    Object data = resultParser.parse(response);
                    handler.post(new SuccessRunnable(this,resultParser, data));
                } catch (Exception ex) {
                    // A parse failure is wrapped in a RequestException with 2 as its second
                    // argument and sent down the error path.
                    postError(handler,resultParser, new RequestException(ex, 2));
                }
            }
        }
        // The raw response is returned even when parsing failed and an error was posted.
        return response;
    }

    private void postError(Handler handler,ErrorListener listener, RequestException e) {
        if (handler == null || listener == null) {
            return;
        }
        handler.post(new ErrorRunnable(this,listener, e));
    }

}
