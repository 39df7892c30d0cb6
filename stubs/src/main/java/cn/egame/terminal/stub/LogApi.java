package cn.egame.terminal.stub;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the egame log server (011_log's EgameAgent): the log config, the log lines and the
 * crash-log upload. It hands out the policy a run sets and keeps every req_log line it receives
 * (header, query or form) so a run can read them back.
 */
public class LogApi {
	/** The config handed out: log_switch_status (1 real-time, 0 batch) and log_url. */
	public static int logSwitchStatus;
	public static String logUrl;
	/** app_key of each config request. */
	public static final List<String> configRequests = new CopyOnWriteArrayList<String>();
	/** req_log lines received on log.json. */
	public static final List<String> logs = new CopyOnWriteArrayList<String>();
	/** req_log lines and (un-gzipped) bodies received on log_error.json. */
	public static final List<String> errorLogs = new CopyOnWriteArrayList<String>();
	public static final List<String> errorBodies = new CopyOnWriteArrayList<String>();

	static void install(EgameServer server) {
		logSwitchStatus = 1;
		logUrl = "";
		configRequests.clear();
		logs.clear();
		errorLogs.clear();
		errorBodies.clear();
		server.route("/api/v2/egame/log/config.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				configRequests.add(String.valueOf(request.param("app_key")));
				return ("{\"code\":0,\"ext\":{\"log_switch_status\":" + logSwitchStatus + ",\"log_url\":\""
						+ logUrl + "\"}}").getBytes("UTF-8");
			}
		});
		server.route("/api/v2/egame/log.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				return keep(request, logs);
			}
		});
		server.route("/api/v2/egame/log_error.json", new EgameServer.Route() {
			public byte[] answer(EgameServer.Request request) throws Exception {
				byte[] body = request.body;
				if ("gzip".equals(request.headers.get("content-encoding"))) {
					body = EgameServer.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
				}
				byte[] out = keep(request, errorLogs);
				if (request.status == 200) {
					errorBodies.add(new String(body, "UTF-8"));
				}
				return out;
			}
		});
	}

	static byte[] keep(EgameServer.Request request, List<String> into) throws Exception {
		String line = request.headers.get("req_log");
		if (line == null) {
			line = request.param("req_log");
		}
		if (line == null) {
			request.status = 400;
			return "{\"code\":-1,\"msg\":\"no req_log\"}".getBytes("UTF-8");
		}
		into.add(line);
		return "{\"code\":0}".getBytes("UTF-8");
	}

	/** The fields of one req_log line (k=v&k=v, values URL-encoded). */
	public static Map<String, String> fields(String line) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		EgameServer.parse(line, fields);
		return fields;
	}
}
