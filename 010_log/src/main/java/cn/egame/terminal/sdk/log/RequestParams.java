/*
 * Params variant that strips every '&' from keys and values before storing them, so "a&b" is
 * stored as "ab"; null keys and values pass through unchanged.
 */
package cn.egame.terminal.sdk.log;

public class RequestParams extends BaseParams {

    public RequestParams() {
        super();
    }

    public RequestParams(boolean encodeParams) {
        super(encodeParams);
    }

    @Override
    public BaseParams put(String k, String v) {
        String key = k;
        String value = v;
        if (key != null) {
            key = key.replace("&", "");
        }
        if (value != null) {
            value = value.replace("&", "");
        }
        return super.put(key, value);
    }
}
