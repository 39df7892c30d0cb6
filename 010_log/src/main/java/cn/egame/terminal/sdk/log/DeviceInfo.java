/*
 * Holds process-wide static app and device attributes and turns them, plus optional event fields,
 * into request parameter strings. App key, channel and source come from manifest values, are
 * persisted to SdkPrefs, and their getters reload from SdkPrefs while the in-memory value is
 * empty. collectDeviceInfo fills the telephony, display, build and MAC fields and registers one
 * signal listener. Until collectDeviceInfo runs, buildParams sends the empty or -1 defaults.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

public class DeviceInfo {

	private static String appKey = "";

	private static String channelId = "";

	private static String from = "";

	private static String imsi = "";

	private static String msisdn = "";

	private static String userId = "";

	/**
	 * Sent as "version" with every parameter string.
	 */
	private static String sdkVersion = "110";

	private static String meid = "";

	private static String model = "";

	private static String buildId = "";

	private static String screenSize = "";

	private static String agency = "";

	/**
	 * Stays -1 until collectDeviceInfo runs.
	 */
	private static int apiLevel = -1;

	private static String cpuAbi = "";

	private static String appVersion = "";

	private static String macAddress = "";

	/**
	 * Non-null after the first collectDeviceInfo call, so repeated calls register the listener
	 * only once.
	 */
	private static PhoneStateListener phoneStateListener = null;

	/**
	 * Package-visible; buildParams adds a signal level only while this is non-null.
	 */
	static SignalStrength signalStrength = null;

	/**
	 * Rejects empty values and the literal "null". "egame_abc" is stored as "abc". A "key_" value
	 * is stripped and stored even when under 12 characters, though a toast is shown then. Any
	 * other prefix only shows a toast and leaves appKey unchanged.
	 */
	public static void setAppKey(Context context, String key) {
		if (TextUtils.isEmpty(key) || "null".equalsIgnoreCase(key)) {
			return;
		}

		if (key.startsWith("egame_")) {
			appKey = key.replaceFirst("egame_", "");
			SdkPrefs.setAppKey(context, appKey);
		} else if (key.startsWith("key_")) {
			String keyTmp = key.replaceFirst("key_", "");
			if (keyTmp.length() < 12) {
				Toast.makeText(
						context,
						"AppKey获取异常,请检查"
								+

								"\n" + "'AndroidManifest.xml'" + "\n"
								+ "中的参数配置. @Egame",

						Toast.LENGTH_SHORT).show();
			}
			appKey = keyTmp;
			SdkPrefs.setAppKey(context, appKey);
		} else {
			Toast.makeText(
					context,
					"AppKey获取异常,请检查"

							+ "\n" + "'AndroidManifest.xml'" + "\n"
							+ "中的参数配置. @Egame",

					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Falls back to the persisted key; the result stays empty if neither was ever set.
	 */
	public static String getAppKey(Context context) {
		if (TextUtils.isEmpty(appKey)) {
			appKey = SdkPrefs.getAppKey(context);
		}
		return appKey;
	}

	/**
	 * "cid_123" becomes "123"; values without the prefix are stored as given.
	 */
	public static void setChannelId(Context context, String channelId_) {
		if (TextUtils.isEmpty(channelId_) || "null".equalsIgnoreCase(channelId_)) {
			return;
		}
		String tmp = null;
		if (channelId_.startsWith("cid_")) {
			tmp = channelId_.replaceFirst("cid_", "");
		} else {
			tmp = channelId_;
		}
		channelId = tmp;
		SdkPrefs.setChannelId(context, channelId);
	}

	public static String getChannelId(Context context) {
		if (TextUtils.isEmpty(channelId)) {
			channelId = SdkPrefs.getChannelId(context);
		}
		return channelId;
	}

	public static void setFrom(Context context, String from_) {
		if (TextUtils.isEmpty(from_) || "null".equalsIgnoreCase(from_)) {
			return;
		}
		from = from_;
		SdkPrefs.setFrom(context, from);
	}

	public static String getFrom(Context context) {
		if (TextUtils.isEmpty(from)) {
			from = SdkPrefs.getFrom(context);
		}
		return from;
	}

	public static void collectDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		meid = tm.getDeviceId();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenSize = dm.widthPixels + "*" + dm.heightPixels;

		model = Build.MODEL;

		buildId = Build.DISPLAY;

		int code = Operator.fromImsi(imsi).getCode();

		// agency is set only for a recognized operator; otherwise it keeps its previous value,
		// initially empty.
		if (code != Operator.NOT_DEFINE.getCode()) {
			agency = String.valueOf(code);
		}
		apiLevel = Build.VERSION.SDK_INT;

		cpuAbi = Build.CPU_ABI;

		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log(e.getLocalizedMessage());
		}

		// Passing null selects the wlan0 path, with eth0 as fallback.
		macAddress = DeviceInfo.readMacAddress(null);

		if (phoneStateListener == null) {
			phoneStateListener = new SignalListener();
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	/**
	 * Reads the first line and strips colons, accepting only a 12-character result:
	 * "aa:bb:cc:dd:ee:ff" becomes "ethaabbccddeeff". Errors are logged and leave "". Recursion
	 * goes one level only, because the fallback call passes a non-empty path.
	 */
	private static String readMacAddress(String macFile) {
		String result = "";
		String path = macFile;
		if (TextUtils.isEmpty(path)) {
			path = "/sys/class/net/wlan0/address";
		}

		try {
			RandomAccessFile r = new RandomAccessFile(new File(path), "r");
			String fetch = r.readLine();
			if (!TextUtils.isEmpty(fetch)) {
				fetch = fetch.replace(":", "");
				if (fetch.length() == 12) {
					result = "eth" + fetch;
				}
			}
			r.close();
		} catch (Exception err) {
			Logger.log("EGAME_LOG", "fetch mac address error.");
		}

		// fall back to the ethernet address when the wlan one is not available
		if (TextUtils.isEmpty(result) && TextUtils.isEmpty(macFile)) {
			return readMacAddress("/sys/class/net/eth0/address");
		} else {
			return result;
		}
	}

	/**
	 * A non-empty appKey, from or channel on the event overrides the stored value. encodeParams is
	 * passed to RequestParams. Event map entries are added last, with their values cast to String.
	 */
	private static String buildParams(Context context, BaseEvent event,
			boolean encodeParams) {
		RequestParams p = new RequestParams(encodeParams);
		p.put("version", sdkVersion);

		if (event != null && !TextUtils.isEmpty(event.appKey)) {
			p.put("app_key", event.appKey);
		} else {
			p.put("app_key", getAppKey(context));
		}

		if (event != null && !TextUtils.isEmpty(event.from)) {
			p.put("from", event.from);
		} else {
			p.put("from", getFrom(context));
		}

		if (event != null && !TextUtils.isEmpty(event.channel)) {
			p.put("channel_id", event.channel);
		} else {
			p.put("channel_id", getChannelId(context));
		}

		p.put("imsi", imsi);
		p.put("mac", macAddress);
		p.put("msisdn", msisdn);
		p.put("user_id", userId);
		p.put("network", NetworkUtils.getNetworkType(context));
		p.put("meid", meid);
		p.put("model", model);
		p.put("build_id", buildId);
		p.put("screen_px", screenSize);
		p.put("agency", agency);
		p.put("timestamp", System.currentTimeMillis());
		p.put("api_level", apiLevel);
		p.put("cpu_abi", cpuAbi);
		p.put("app_ver", appVersion);

		// Whether the level goes under "signal_gsm" or "signal_cdma" depends on isGsm; neither is
		// sent before any reading exists.
		if (signalStrength != null) {
			if (signalStrength.isGsm()) {
				p.put("signal_gsm", SignalUtils.getGsmLevel(signalStrength));
			} else {
				p.put("signal_cdma", SignalUtils.getCdmaLevel(signalStrength));
			}

		}

		if (event != null) {
			Map content = event.toMap();
			if (content != null) {
				Set<String> keySet = content.keySet();
				for (String key : keySet) {
					p.put(key, (String) content.get(key));
				}
			}
		}

		return p.toString();
	}

	/**
	 * Encoded form, used for log posting and caching; buildPlainParams gives the unencoded form.
	 */
	public static String buildLogParams(Context context, BaseEvent event) {
		return buildParams(context, event, true);
	}

	public static String buildDefaultParams(Context context) {
		return buildPlainParams(context, null);
	}

	public static String buildPlainParams(Context context, BaseEvent event) {
		return buildParams(context, event, false);
	}

}
