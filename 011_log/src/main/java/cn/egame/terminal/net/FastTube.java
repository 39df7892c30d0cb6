/*
 * A lazily created singleton wrapping one EgameTube set up with default options. getInstance is
 * synchronized, so concurrent first calls still build only one instance.
 */
package cn.egame.terminal.net;

import cn.egame.terminal.net.core.EgameTube;
import cn.egame.terminal.net.core.TubeConfig;
import cn.egame.terminal.net.core.TubeOptions;

/**
 * 同步请求的快捷入口, 使用默认配置的 EgameTube
 */
public class FastTube {

	private static FastTube instance = null;

	private EgameTube tube = new EgameTube();

	private FastTube() {
		tube.init(new TubeConfig.Builder().setDefaultOptions(
				new TubeOptions.Builder().create()).create());
	}

	public static synchronized FastTube getInstance() {
		if (null == instance) {
			instance = new FastTube();
		}
		return instance;
	}

	public String connectSync(String url, TubeOptions options) {
		return tube.connect(url, options);
	}
}
