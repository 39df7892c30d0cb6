/*
 * Collects device, SIM, screen, network and app identity values into static fields and serializes
 * them, together with a log record, into one parameter string. App key, channel id, from and cp
 * uid come from the manifest or the caller and are persisted through AppKeeper. When the in-memory
 * value is empty, the getter reloads it from AppKeeper. collectDeviceInfo must run before params
 * are built; until then the hardware fields are empty strings and apiLevel is -1. buildParams
 * appends fixed keys first and record extras last, and a non-empty appKey, from or channelId on
 * the record overrides the stored value.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

public class DeviceInfo {

	/**
	 * An empty string means not yet known; the getters then reload from AppKeeper.
	 */
	private static String appKey = "", channelId = "", from = "", cpuId = "";

	private static String imsi = "", msisdn = "", userId = "";

	/**
	 * Sent under the "version" key.
	 */
	private static String protocolVersion = "120";

	private static String meid = "", model = "", buildDisplay = "",
			screenSize = "";
	private static String agency = "";
	private static int apiLevel = -1;
	private static String cpuAbi = "";
	private static String appVersion = "";
	private static String macAddress = "";

	/**
	 * Registered once; the null check keeps tm.listen from being called again on later
	 * collections.
	 */
	private static PhoneStateListener phoneListener = null;
	/**
	 * Not assigned in this class; while it is null, buildParams adds no signal key.
	 */
	static SignalStrength signalStrength = null;

	public static String getMeid() {
		return meid;
	}

	/**
	 * An "egame_"-prefixed value is stripped and stored. A "key_"-prefixed value is stripped and
	 * stored too, with an error logged if the rest is under 12 characters. Any other non-empty
	 * value is logged and not stored, and an empty value or "null" is ignored. For example,
	 * "key_abc" becomes "abc", is logged, and is stored.
	 */
	public static void setAppKey(Context context, String xmlAppKey) {
		String key = "egame_";

		try {
			if (TextUtils.isEmpty(xmlAppKey) || "null".equalsIgnoreCase(xmlAppKey)) {
				
			} else if (xmlAppKey.startsWith(key)) {
				// The value starts with the prefix, so replaceFirst removes exactly that leading
				// prefix.
				appKey = xmlAppKey.replaceFirst(key, "");
				AppKeeper.setAppKey(context, appKey);
			} else if (xmlAppKey.startsWith("key_")) {
				appKey = xmlAppKey.replaceFirst("key_", "");
				if (appKey.length() < 12) {
					Logger.e(
							"egame_log",
							"AppKey获取异常,请检查'AndroidManifest.xml'中的参数配置. @Vendor");
				}
				AppKeeper.setAppKey(context, appKey);
			} else {
				Logger.e(
						"egame_log",
						"AppKey获取异常,请检查'AndroidManifest.xml'中的参数配置. @Vendor");
			}
		} catch (NullPointerException e) {

		}
	}

	public static String getAppKey(Context context) {
		if (TextUtils.isEmpty(appKey)) {
			appKey = AppKeeper.getAppKey(context);
		}
		return appKey;
	}

	/**
	 * The "cid_" prefix is optional: "cid_42" is stored as "42", and "42" stays "42".
	 */
	public static void setChannelId(Context context, String value) {
		if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
			return;
		}
		String patternString = "cid_";
		String temp = value;
		if (value.startsWith(patternString)) {
			temp = value.replaceFirst(patternString, "");
		}
		channelId = temp;
		AppKeeper.setChannelId(context, channelId);
	}

	public static String getChannelId(Context context) {
		if (TextUtils.isEmpty(channelId)) {
			channelId = AppKeeper.getChannelId(context);
		}
		return channelId;
	}

	public static void setFrom(Context context, String value) {
		if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
			return;
		}
		from = value;
		AppKeeper.setFrom(context, value);
	}

	public static String getFrom(Context context) {
		if (TextUtils.isEmpty(from)) {
			from = AppKeeper.getFrom(context);
		}
		return from;
	}

	/**
	 * Unlike the other setters, the literal "null" is accepted; only an empty value is rejected.
	 */
	public static void setCpuId(Context context, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		cpuId = value;
		AppKeeper.setCPUid(context, value);
	}

	public static String getCpuId(Context context) {
		if (TextUtils.isEmpty(cpuId)) {
			cpuId = AppKeeper.getCPUid(context);
		}
		return cpuId;
	}

	public static void setUserId(String value) {
		userId = value;
	}

	/**
	 * Screen size is recorded as "width*height", for example "1080*1920".
	 */
	public static void collectDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		meid = tm.getDeviceId();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenSize = dm.widthPixels + "*" + dm.heightPixels;
		model = Build.MODEL;
		buildDisplay = Build.DISPLAY;
		int ag = Carrier.fromOperatorCode(imsi).getCode();
		// An unrecognized carrier leaves agency at its previous value, empty by default.
		if (ag != Carrier.NOT_DEFINE.getCode()) {
			agency = String.valueOf(ag);
		}
		apiLevel = Build.VERSION.SDK_INT;
		cpuAbi = Build.CPU_ABI;
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure appVersion keeps its previous value.
			Logger.lazy(e.getLocalizedMessage());
		}

		// The MAC address is re-read on every collection, but the signal listener is registered
		// only once.
		macAddress = readMacAddress(null);
		if (null == phoneListener) {
			phoneListener = new SignalStrengthListener();
			tm.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
		// Restores the user id persisted through AppKeeper.
		DeviceInfo.setUserId(AppKeeper.getUserId(context));
	}

	/**
	 * Reads the first line of the address file, strips colons, and accepts only exactly 12
	 * characters, prefixed with "eth". For example, "aa:bb:cc:dd:ee:ff" becomes "ethaabbccddeeff".
	 * Any exception leaves the result empty.
	 */
	private static String readMacAddress(String macFile) {
		RandomAccessFile raf = null;
		String macAddress = "";
		String path = macFile;
		if (TextUtils.isEmpty(path)) {
			path = "/sys/class/net/wlan0/address";
		}
		try {
			File file = new File(path);
			raf = new RandomAccessFile(file, "r");
			String line = raf.readLine();
			if (!TextUtils.isEmpty(line)) {
				line = line.replace(":", "");
				if (line.length() == 12) {
					macAddress = "eth" + line;
				}
			}
			raf.close();
		} catch (Exception e) {
			Logger.d("EGAME_LOG", "fetch mac address error.");
		}
		// Fall back to the ethernet interface when the default wlan0 lookup found nothing
		if (TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(macFile)) {
			// The recursive call passes a non-empty path, so the fallback happens at most once.
			macAddress = readMacAddress("/sys/class/net/eth0/address");
		}
		return macAddress;
	}

	/**
	 * Keys are appended in a fixed order; needEncrypt is handed to SafeParamsSplice.
	 */
	private static String buildParams(final Context context,
			final LogRecord logRecord, final boolean needEncrypt) {
		SafeParamsSplice safeSplice = new SafeParamsSplice(needEncrypt);
		safeSplice.append("version", protocolVersion);
		if (null != logRecord && !TextUtils.isEmpty(logRecord.appKey)) {
			safeSplice.append("app_key", logRecord.appKey);
		} else {
			safeSplice.append("app_key", getAppKey(context));
		}
		if (null != logRecord && !TextUtils.isEmpty(logRecord.from)) {
			safeSplice.append("from", logRecord.from); // 替换
		} else {
			safeSplice.append("from", getFrom(context));
		}
		if (null != logRecord && !TextUtils.isEmpty(logRecord.channelId)) {
			safeSplice.append("channel_id", logRecord.channelId); // 替换
		} else {
			safeSplice.append("channel_id", getChannelId(context));
		}
		ConnectivityManager connMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		safeSplice.append("imsi", imsi);
		safeSplice.append("mac", macAddress);
		safeSplice.append("msisdn", msisdn);
		safeSplice.append("user_id", userId);
		safeSplice.append("cp_uid", getCpuId(context));
		safeSplice.append("network", NetUtils.getNetworkType(context));
		NetworkInfo info = connMan.getActiveNetworkInfo();
		// With no active network the fields are "-100" and "-1"; otherwise they are the subtype
		// and type as decimal strings.
		safeSplice.append("network_int",
				(info == null) ? "-100" : (info.getSubtype() + ""));
		safeSplice.append("network_class",
				(info == null) ? "-1" : (info.getType() + ""));
		safeSplice.append("meid", meid);
		safeSplice.append("model", model);
		safeSplice.append("build_id", buildDisplay);
		safeSplice.append("screen_px", screenSize);
		safeSplice.append("agency", agency);
		safeSplice.append("timestamp", System.currentTimeMillis());
		safeSplice.append("api_level", apiLevel);
		safeSplice.append("cpu_abi", cpuAbi);
		safeSplice.append("app_ver", appVersion);
		if (null != signalStrength) {
			// Only one signal key is added: signal_gsm for GSM, otherwise signal_cdma.
			if (signalStrength.isGsm()) {
				safeSplice.append("signal_gsm", SignalUtils.gsmLevel(signalStrength));
			} else {
				safeSplice.append("signal_cdma", SignalUtils.cdmaLevel(signalStrength));
			}
		}
		if (null != logRecord) {
			// Extras are appended after all fixed keys, in the map's iteration order.
			Map<String, String> extra = logRecord.toMap();
			if (null != extra) {
				for (String key : extra.keySet()) {
					safeSplice.append(key, extra.get(key));
				}
			}
		}
		return safeSplice.toString();
	}

	public static String buildLogParams(final Context context,
			final LogRecord logRecord) {
		// Encrypted form, used for sending and caching; the plain variants below pass false.
		return buildParams(context, logRecord, true);
	}

	public static String buildDefaultParams(final Context context) {
		// Plain parameters with no record, so only the stored app, channel and device values are
		// used.
		return buildPlainParams(context, null);
	}

	public static String buildPlainParams(final Context context,
			final LogRecord logRecord) {
		return buildParams(context, logRecord, false);
	}

}
