/*
 * Collects request settings into one HttpRequest through chained setters, each of which writes a
 * single field and returns the builder. build hands back that same instance rather than a copy, so
 * calls made on the builder afterwards still change the request already returned.
 */
package cn.egame.terminal.usersdk.account;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class RequestBuilder {

	private final HttpRequest request = new HttpRequest();

	public RequestBuilder setMethod(int method) {
		request.method = method;
		return this;
	}

	public RequestBuilder setTimeout(int timeout) {
		request.timeout = timeout;
		return this;
	}

	public RequestBuilder setRetryCount(int retryCount) {
		request.retryCount = retryCount;
		return this;
	}

	public RequestBuilder setCacheMode(int cacheMode) {
		request.cacheMode = cacheMode;
		return this;
	}

	public RequestBuilder setMode(int mode) {
		request.mode = mode;
		return this;
	}

	public RequestBuilder setClientId(String clientId) {
		request.clientId = clientId;
		return this;
	}

	public RequestBuilder setServiceCode(String serviceCode) {
		request.serviceCode = serviceCode;
		return this;
	}

	public RequestBuilder setBody(String body) {
		request.body = body;
		return this;
	}

	public RequestBuilder setEntity(HttpEntity entity) {
		request.entity = entity;
		return this;
	}

	/**
	 * Merges into the request's existing header map, so repeated calls accumulate and a repeated
	 * key keeps its latest value.
	 */
	public RequestBuilder setHeaders(Map<String, String> headers) {
		request.headers.putAll(headers);
		return this;
	}

	public RequestBuilder setParams(Map<String, String> params) {
		request.params.putAll(params);
		return this;
	}

	/**
	 * Pairs are copied in list order, so when two pairs share a name the later one wins.
	 */
	public RequestBuilder setParams(List<? extends NameValuePair> params) {
		for (NameValuePair pair : params) {
			request.params.put(pair.getName(), pair.getValue());
		}
		return this;
	}

	/**
	 * Performs the same merge as setParams(Map).
	 */
	public RequestBuilder addParam(Map<String, String> params) {
		return setParams(params);
	}

	public HttpRequest build() {
		return request;
	}
}
