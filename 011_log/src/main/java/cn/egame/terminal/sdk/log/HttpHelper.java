/*
 * Sends HTTP requests through one of two clients chosen by the public useEgameTube flag: a lazily
 * created, shared EgameTube, or the FastTube singleton's synchronous call. Callers pass their own
 * TubeOptions.
 */
package cn.egame.terminal.sdk.log;

import cn.egame.terminal.net.FastTube;
import cn.egame.terminal.net.core.EgameTube;
import cn.egame.terminal.net.core.TubeConfig;
import cn.egame.terminal.net.core.TubeOptions;

import java.util.HashMap;

public class HttpHelper {

	private static EgameTube tube = null;

	/**
	 * Empty map handed to the tube as its common headers.
	 */
	private static HashMap commonHeaders = new HashMap();
	// http method 0: GET, 1: POST
	private static TubeOptions getOptions = new TubeOptions.Builder().setHttpMethod(0)
			.setReconnectionTimes(0).setConnectionTimeOut(10000).create();
	/**
	 * Same as the GET options but with method 1: no reconnection attempts and a 10-second
	 * connection timeout.
	 */
	private static TubeOptions postOptions = new TubeOptions.Builder().setHttpMethod(1)
			.setReconnectionTimes(0).setConnectionTimeOut(10000).create();
	
	public static boolean useEgameTube = true;

	public static EgameTube getTube() {
		// Built on first use with the GET options as its defaults; later calls reuse it.
		if (tube == null) {
			tube = new EgameTube();
			TubeConfig conf = new TubeConfig.Builder()
					.setDebugable(true).setDefaultOptions(getOptions)
					.setCommonHeaders(commonHeaders).create();
			tube.init(conf);
		}
		return tube;
	}

	public static String request(String url, TubeOptions options) {
		if (useEgameTube) {
			return getTube().connect(url, options);
		} else {
			return FastTube.getInstance().connectSync(url, options);
		}
	}

	/**
	 * Same behavior as request.
	 */
	public static String send(String url, TubeOptions options) {
		return HttpHelper.request(url, options);
	}

}
