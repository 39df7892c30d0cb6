package cn.egame.terminal.stub;

/**
 * Stand-in for the egame TV config and download servers that 014_launch asks for the TV client
 * com.egame.tv: down.json answers the published client version and its download address, and
 * the address serves the published APK bytes. Tests and the example publish the client here.
 */
public class LaunchApi {
	public static final String APK_PATH = "/tv/client/EgameForTV.apk";
	/** The published client: its versionCode and its APK (null: not found). */
	public static int newVersion = 13;
	public static byte[] apk = new byte[64 * 1024];

	static void install(final EgameServer server) {
		server.route("/api/v2/tv/sdk/down.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return ("{\"code\":0,\"ext\":{\"new_version\":" + newVersion + ",\"download_url\":\""
						+ server.url + APK_PATH + "\"}}").getBytes("UTF-8");
			}
		});
		server.route(APK_PATH, new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) {
				request.contentType = "application/vnd.android.package-archive";
				request.status = apk == null ? 404 : 200;
				return apk == null ? new byte[0] : apk;
			}
		});
	}
}
