/*
 * Mutable set of request options filled by RequestBuilder. By default a request is a GET with a
 * 10-second timeout and no retries.
 */
package cn.egame.terminal.usersdk.account;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 请求选项, 由RequestBuilder生成
 */
public class HttpRequest {

	/** 0 GET, 1 POST */
	int method = 0;
	int timeout = 10000;
	int retryCount = 0;
	int cacheMode = 0;
	int mode = 0;
	String clientId;
	String serviceCode;
	String body;
	HttpEntity entity;
	/**
	 * LinkedHashMap keeps headers and params in insertion order.
	 */
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	final Map<String, String> params = new LinkedHashMap<String, String>();
}
