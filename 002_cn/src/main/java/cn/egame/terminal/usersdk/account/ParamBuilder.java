/*
 * Builds a URL-encoded key=value&key=value string in insertion order, and keeps the unencoded
 * pairs in a map for form posts.
 */
package cn.egame.terminal.usersdk.account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拼接请求参数 k=v&k2=v2
 */
public class ParamBuilder {

	private final StringBuilder query = new StringBuilder();
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is written as an empty string. Putting the same key twice appends a second pair
	 * to the string, but the map keeps only the last value, so toString and toMap then differ.
	 */
	public ParamBuilder put(String key, Object value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(encode(key)).append('=').append(value == null ? "" : encode(String.valueOf(value)));
		params.put(key, value == null ? "" : String.valueOf(value));
		return this;
	}

	/** 同一组参数, 作POST表单(RequestBuilder.setParams) */
	public Map<String, String> toMap() {
		// Returns the live map, so later puts show through in it.
		return params;
	}

	public ParamBuilder add(String key, Object value) {
		return put(key, value);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public String toString() {
		return query.toString();
	}
}
