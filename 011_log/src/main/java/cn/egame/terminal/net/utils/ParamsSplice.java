/*
 * Joins key=value pairs with & into one string and turns null values into empty strings. When
 * built with encoded set to true it URL-encodes the values as UTF-8; keys are never encoded.
 */
package cn.egame.terminal.net.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接 key=value&key=value 形式的参数串, encoded 时对值做 URL 编码
 */
public class ParamsSplice {

	private StringBuilder builder = new StringBuilder();

	private boolean encoded = false;

	public ParamsSplice() {
	}

	public ParamsSplice(boolean encoded) {
		this.encoded = encoded;
	}

	public ParamsSplice append(String key, String value) {
		if (null == value) {
			value = "";
		}
		if (encoded) {
			try {
				// With encoding, a b&c becomes a+b%26c. If encoding fails, the error is logged and
				// the raw value is kept.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.lazy(e.getLocalizedMessage());
			}
		}
		// The & goes only between pairs, so append("id", 5).append("n", null) gives id=5&n=.
		if (builder.length() > 0) {
			builder.append("&");
		}
		builder.append(key).append("=").append(value);
		return this;
	}

	public ParamsSplice append(String key, long value) {
		return append(key, String.valueOf(value));
	}

	public ParamsSplice append(String key, int value) {
		return append(key, String.valueOf(value));
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
