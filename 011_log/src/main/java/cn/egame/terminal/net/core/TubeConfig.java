/*
 * Configuration filled through a Builder whose setters each return the builder for chaining.
 * create returns the same object the setters wrote to, so setters called after create still change
 * it.
 */
package cn.egame.terminal.net.core;

import java.util.Map;

/**
 * EgameTube 的全局配置: 默认请求参数与公共请求头
 */
public class TubeConfig {

	boolean debugable = false;
	TubeOptions defaultOptions = null;
	Map commonHeaders = null;

	public static class Builder {

		private TubeConfig config = new TubeConfig();

		public Builder setDebugable(boolean debugable) {
			config.debugable = debugable;
			return this;
		}

		public Builder setDefaultOptions(TubeOptions options) {
			config.defaultOptions = options;
			return this;
		}

		public Builder setCommonHeaders(Map headers) {
			config.commonHeaders = headers;
			return this;
		}

		public TubeConfig create() {
			return config;
		}
	}
}
