/*
 * Static helpers for a TV payment entry point. They find the channel id, read and verify an
 * encrypted fee-info asset, and build config URLs. They fetch text over HTTP and detect optional
 * payment classes. loadFeeInfo fills the PaySession singleton, including the packageNames list
 * that checkPackageName scans, so it must run before any package check. enableZhejiang and
 * enableAnhui set static one-way flags that rewriteUrl reads on every fetchString call, changing
 * the target host.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.pay.tv.entrance.FeeInfoCipher;
import cn.egame.terminal.sdk.pay.tv.entrance.PaySession;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 体验馆接入相关工具
 */
public final class EntranceUtil {

	public static String channelId = "";

	/**
	 * Set by enableZhejiang; rewriteUrl checks it first, so it wins when both modes are on.
	 */
	private static boolean zhejiangMode = false;

	/**
	 * Set by enableAnhui; only consulted when zhejiangMode is false.
	 */
	private static boolean anhuiMode = false;

	/**
	 * First tries a static getChannel(Context) found by reflection. Any exception there, such as a
	 * missing class or method, a failed invoke, or a non-String result, falls back to manifest
	 * meta-data. Returns "" when neither yields a value.
	 */
	public static String getChannelId(Context context) {
		String id = "";
		try {
			Class<?> clazz = Class
					.forName("com.egame.tv.iptvpay.EgameFeeWrapper");
			Method method = clazz.getDeclaredMethod("getChannel", Context.class);
			method.setAccessible(true);
			// The method is static, so the invoke target is null.
			id = (String) method.invoke(null, context);
			Logger.lazy("#channelId yy= " + id);
		} catch (Exception e) {
			Logger.lazy("get channelid from meta");
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					Object obj = appInfo.metaData.get("egame_channel_id");
					if (obj != null) {
						// String.valueOf handles meta-data stored as a number. replace drops every
						// "cid_", so "cid_10" becomes "10".
						id = String.valueOf(obj);
						if (id.startsWith("cid_")) {
							Logger.lazy("replace");
							id = id.replace("cid_", "");
						}
					}
				}else{
					id="";
				}
			} catch (Exception e1) {
				Logger.erro(e1);
			}
		}
		Logger.lazy("#channelId = " + id);
		return id;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			final PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo("com.egame.tv", 0);
			versionCode = info == null ? 0 : info.versionCode;
		} catch (NameNotFoundException e) {
			Logger.erro(e);
		}
		return versionCode;
	}

	/**
	 * The asset holds an int length, that many encrypted bytes and a UTF MD5 string. The decrypted
	 * bytes are parsed into PaySession only when the check passes. Returns the decrypted bytes on
	 * success. Returns null on a failed check or on any exception, for example truncated data or a
	 * non-numeric aid.
	 */
	public static byte[] loadFeeInfo(Context context) {
		byte[] data = null;
		DataInputStream in = null;
		try {
			in = new DataInputStream(context.getAssets().open("feeInfo.dat"));
			int len = in.readInt();
			data = new byte[len];
			in.read(data);
			String md5 = in.readUTF();
			in.close();
			byte[] result = FeeInfoCipher.decrypt(data, FeeInfoCipher.key);
			// The check is made against the encrypted bytes, not the decrypted result.
			boolean status = FeeInfoCipher.verify(data, FeeInfoCipher.key, md5);
			Logger.lazy("status=" + status);
			if (status) {
				data = result;
				in = new DataInputStream(new ByteArrayInputStream(data));

				Logger.lazy("start analyse feeInfo : ");
				int feeInfoVersion = in.readInt();
				String providerName = in.readUTF();
				String providerId = in.readUTF();
				String extra = in.readUTF();
				int payType = in.readInt();
				int pointSize = in.readInt();
				Logger.lazy("feeInfo= " + feeInfoVersion + " " + providerName
						+ " " + providerId + " " + extra + " " + payType + " "
						+ pointSize);

				PaySession.getInstance().feeInfoVersion = feeInfoVersion + "";
				PaySession.getInstance().providerName = providerName;
				PaySession.getInstance().providerId = providerId;

				List<FeePoint> points = new ArrayList<FeePoint>();
				// Each point record is: long id, int price, three UTF strings, then an int. The
				// last int must still be read to keep later fields aligned. Integer division
				// truncates the price, so 1999 becomes 19.
				for (int i = 0; i < pointSize; i++) {
					long pointId = in.readLong();
					int price = in.readInt();

					String goodsSign = in.readUTF();
					String aid = in.readUTF();
					String appName = in.readUTF();
					int type = in.readInt();
					points.add(new FeePoint(pointId, price / 100, Long.parseLong(aid),
							goodsSign, appName));
				}
				int packageSize = in.readInt();
				List<String> packages = new ArrayList<String>();
				for (int i = 0; i < packageSize; i++) {
					String packName = in.readUTF();
					packages.add(packName);
					Logger.lazy("--------------------");
					Logger.lazy("packName = " + packName);
					// The session list is appended to, so loading twice adds duplicate names.
					PaySession.getInstance().packageNames.add(packName);
				}
				int isOut = in.readInt();
				int version = in.readInt();
				Logger.lazy("isOut = " + isOut);
				Logger.lazy("version = " + version);
				int channelIdSize = in.readInt();
				Logger.lazy("channelIdSize = " + channelIdSize);
				long[] channels = new long[channelIdSize];
				for (int i = 0; i < channelIdSize; i++) {
					long c = 0;
					try {
						// An unparsable channel entry becomes 0 instead of aborting the whole
						// load.
						c = Long.parseLong(in.readUTF());
					} catch (Exception e) {
						Logger.erro(e);
					}
					channels[i] = c;
					Logger.lazy(" channel = " + c);
				}
				PaySession.getInstance().sdkType = isOut;
				PaySession.getInstance().minVersion = version;
				// get(0) throws when packageSize is 0. The outer catch then makes the method
				// return null.
				FeeInfo feeInfo = new FeeInfo(providerId, packages.get(0),
						feeInfoVersion, providerName, extra, payType, points,
						channels, packages);
				feeInfo.sdkType = isOut;
				feeInfo.minVersion = version;
				PaySession.getInstance().feeInfo = feeInfo;
			} else {
				data = null;
			}
		} catch (Exception e) {
			Logger.e("EntranceUtil", e.getMessage());
			data = null;
		} finally {
			// By now in points to the byte-array stream on success, or to the asset stream if
			// reading failed early.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Logger.erro(e);
			}
		}
		return data;
	}

	/**
	 * Reads the first four bytes big-endian, so {0,0,1,0} gives 256. With fewer than four bytes it
	 * logs and returns 0.
	 */
	public static int bytesToInt(byte[] data) {
		DataInputStream dis = new DataInputStream(
				new ByteArrayInputStream(data));
		int value = 0;
		try {
			value = dis.readInt();
		} catch (IOException e) {
			Logger.erro(e);
		}
		return value;
	}

	/**
	 * Matches either the exact name or the name with its last dotted segment removed, so "a.b.c"
	 * matches a stored "a.b". A name without a dot makes substring(0, -1) throw. An empty list
	 * returns false.
	 */
	public static boolean checkPackageName(String packageName, boolean isExpand) {
		boolean result = false;
		for (String p : PaySession.getInstance().packageNames) {
			Logger.lazy("checkPackageName p=" + p + ",packageName="
					+ packageName + ",isExpand=true");
			if (p.equals(packageName)) {
				result = true;
				break;
			} else {
				String mainName = packageName.substring(0,
						packageName.lastIndexOf("."));
				// 获取主包名，与配置录入的主包名匹配
				if (mainName.equals(p)) {
					result = true;
					break;
				}

			}

		}
		return result;
	}

	public static void reportEvent(Context context, String eventId, String type) {
		HashMap<String, String> detail = new HashMap<String, String>();
		detail.put("event_from", String.valueOf(type));
		EgameAgent.onEvent(context, eventId, detail);
	}

	/**
	 * The domain is concatenated as given, so a trailing slash on it yields a double slash in the
	 * path.
	 */
	public static String getSdkConfigUrl(String domain, int version) {
		String url = domain + "/api/v2/tv/sdk/check_version.json"
				+ "?sdk_version=" + version;

		Logger.d("EntranceUtil", "getSdkConfigUrl:" + url);
		return url;
	}

	public static String getClientConfigUrl(String domain, int version,
			int feeInfoVersion) {
		String url = domain + "/api/v2/tv/sdk/down.json" + "?local_version="
				+ version + "&feeInfo_version=" + feeInfoVersion;

		Logger.d("EntranceUtil", "getClientConfigUrl:" + url);
		return url;
	}

	/**
	 * Builds a new client per call, with both the connect and read timeouts set to timeout
	 * milliseconds. Returns the body only on HTTP 200 and null on any other status. Exceptions
	 * propagate, but the connection manager is shut down either way.
	 */
	public static String fetchString(Context context, String url,
			List<Header> headers, int timeout) throws Exception {
		String result = null;
		HttpResponse response = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				timeout);
		// The URL passes through rewriteUrl, so the enabled regional mode decides the actual host.
		HttpGet httpGet = new HttpGet(rewriteUrl(context, url));
		if (headers != null) {
			for (Header header : headers) {
				httpGet.addHeader(header);
			}
		}

		try {
			response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Null or empty input returns "". In zhejiangMode a known host prefix is replaced by a saved
	 * preference value, falling back to a per-scheme default. In anhuiMode it is replaced by a
	 * fixed address. Any other URL, or no mode set, returns the input unchanged.
	 */
	public static String rewriteUrl(Context context, String url) {

		if (!TextUtils.isEmpty(url)) {

			if (zhejiangMode) {
				Logger.lazy("#zhejiang handle url");
				if (url.startsWith("http://open.paygate.example")) {
					String defaultProxyIp = "http://203.0.113.10:1880";
					return url.replace(
							"http://open.paygate.example",
							PreferenceManager.getDefaultSharedPreferences(
									context).getString("anhui_proxy_ip",
									defaultProxyIp));
				} else if (url.startsWith("http://cdn.paygate.example")) {
					String defaultProxyIp = "http://203.0.113.10:1700";
					return url.replace(
							"http://cdn.paygate.example",
							PreferenceManager.getDefaultSharedPreferences(
									context).getString("anhui_proxy_ip",
									defaultProxyIp));
				} else if (url.startsWith("https://open.paygate.example")) {
					String defaultProxyIp = "https://203.0.113.10:1843";
					return url.replace(
							"https://open.paygate.example",
							PreferenceManager.getDefaultSharedPreferences(
									context).getString("anhui_proxy_ip",
									defaultProxyIp));
				}
			} else if (anhuiMode) {
				Logger.lazy("#anhui handle url");
				if (url.startsWith("http://open.paygate.example")) {
					return url.replace("http://open.paygate.example",
							"http://203.0.113.20:80");
				} else if (url.startsWith("http://cdn.paygate.example")) {
					return url.replace("http://cdn.paygate.example",
							"http://203.0.113.20:80");
				} else if (url.startsWith("https://open.paygate.example")) {
					return url.replace("https://open.paygate.example",
							"https://203.0.113.20:80");
				}
			}
			return url;
		}
		return "";
	}

	/**
	 * True only when both platform classes can be loaded.
	 */
	public static boolean isItvPayAvailable() {
		try {
			Class.forName("android.app.DevInfoManager");
			Class.forName("cn.ffcs.itvpay.ItvPayTask");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isToltechAvailable() {
		try {
			Class.forName("com.toltech.appstore.service.ConsumeService");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Nothing in this class clears the flag again.
	 */
	public static void enableZhejiang() {
		zhejiangMode = true;
	}

	public static void enableAnhui() {
		anhuiMode = true;
	}

}
