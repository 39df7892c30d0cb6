package cn.egame.terminal.stub;

/**
 * Stand-in for the egame TV config server's SDK version check (013's EntranceUtil.getSdkConfigUrl):
 * it answers the newest core SDK version it holds, in the shape of the TV down.json answer.
 */
public class TvApi {
	public static int sdkVersion = 1;

	public static void install(EgameServer server) {
		server.route("/api/v2/tv/sdk/check_version.json", new EgameServer.Route() {
			@Override
			public byte[] answer(EgameServer.Request request) throws Exception {
				return ("{\"code\":0,\"ext\":{\"new_version\":" + sdkVersion + "}}").getBytes("UTF-8");
			}
		});
	}
}
