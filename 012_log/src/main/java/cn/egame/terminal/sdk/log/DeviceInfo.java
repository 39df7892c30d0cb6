/*
 * Holds the static identity and device fields that make up every log's parameter set. The setters
 * for app key, channel and source normalise manifest values, keep them in memory and persist them
 * through LogPreferences. The getters reload from preferences when the memory copy is empty, so
 * the values outlive the process. collectDeviceInfo fills the telephony, display, build, version
 * and MAC fields, and buildLogParams reads those fields, so they stay empty until it has run.
 * buildLogParams merges the fields with per-record overrides and extras into a signed or plain
 * ParamBuilder string.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class DeviceInfo {
	private static String appKey = "";
	private static String channelId = "";
	private static String from = "";
	private static String imsi = "";
	private static String msisdn = "";
	private static String userId = "";
	/**
	 * Sent as the "version" parameter of every log.
	 */
	private static String sdkVersion = "111";
	private static String meid = "";
	private static String model = "";
	private static String buildId = "";
	private static String screenPx = "";
	private static String agency = "";
	private static int apiLevel = -1;
	private static String cpuAbi = "";
	private static String appVersion = "";
	private static String macAddress = "";
	/**
	 * Registered once; signalStrength stays null until the listener's first callback.
	 */
	private static PhoneStateListener signalListener = null;
	static SignalStrength signalStrength = null;


	/**
	 * Reads "uid" from a private preferences file and returns "" when it is absent; used only when
	 * the userId field is empty.
	 */
	private static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return sp.getString("uid",
				"");
	}

	/**
	 * An empty or "null" value is ignored. With the first prefix, the rest is stored without
	 * checks. A "key_" value is stored even when the rest is shorter than 12 characters, which
	 * only shows a toast; for example "key_abc" stores "abc". Any other value shows the toast and
	 * leaves the key unchanged.
	 */
	public static void setAppKey(Context context, String strKey) {
		if (TextUtils.isEmpty(strKey) || "null".equalsIgnoreCase(strKey)) {
			return;
		}else{
			if (strKey.startsWith("egame_")) {
				appKey = strKey.replaceFirst("egame_", "");
				LogPreferences.setAppKey(context, appKey);
			}else{
				if (strKey.startsWith("key_")) {
					String key = strKey.replaceFirst("key_", "");
					if (key.length() < 12) {
						Toast.makeText(
								context,
								"AppKey获取异常,请检查"
										+ "\n"
										+ "'AndroidManifest.xml'"
										+ "\n"
										+ "中的参数配置. @Sdk", Toast.LENGTH_SHORT)
								.show();
					}
					appKey = key;
					LogPreferences.setAppKey(context, appKey);
				} else {
					Toast.makeText(
							context,
							"AppKey获取异常,请检查"
									+ "\n"
									+ "'AndroidManifest.xml'"
									+ "\n"
									+ "中的参数配置. @Sdk", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	public static String getAppKey(Context context) {
		// Lazily reloads the persisted key when the in-memory copy is empty.
		if (TextUtils.isEmpty(appKey)) {
			appKey = LogPreferences.getAppKey(context);
		}
		return appKey;
	}

	public static void setChannelId(Context context, String strChannelId) {
		if (TextUtils.isEmpty(strChannelId) || "null".equalsIgnoreCase(strChannelId)) {
			return;
		}
		// For example, "cid_42" stores "42", while a value without the prefix is stored whole.
		if (strChannelId.startsWith("cid_")) {
			channelId = strChannelId.replaceFirst("cid_", "");
		}else{
			channelId = strChannelId;
		}
		LogPreferences.setChannelId(context, channelId);
	}

	public static String getChannelId(Context context) {
		if (TextUtils.isEmpty(channelId)) {
			channelId = LogPreferences.getChannelId(context);
		}
		return channelId;
	}

	public static void setFrom(Context context, String strFrom) {
		if (TextUtils.isEmpty(strFrom) || "null".equalsIgnoreCase(strFrom)) {
			return;
		}
		from = strFrom;
		LogPreferences.setFrom(context, from);
	}

	public static String getFrom(Context context) {
		if (TextUtils.isEmpty(from)) {
			from = LogPreferences.getFrom(context);
		}
		return from;
	}

	public static void collectDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		meid = tm.getDeviceId();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenPx = dm.widthPixels + "*" + dm.heightPixels;
		model = android.os.Build.MODEL;
		buildId = android.os.Build.DISPLAY;
		// agency is set only for a recognised carrier; otherwise it keeps its earlier value, which
		// starts as "".
		int carrierCode = CarrierType.fromImsi(imsi).getCode();
		if (carrierCode != CarrierType.NOT_DEFINE.getCode()) {
			agency = String.valueOf(carrierCode);
		}
		apiLevel = android.os.Build.VERSION.SDK_INT;
		cpuAbi = android.os.Build.CPU_ABI;
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log(e.getLocalizedMessage());
		}
		// A null path makes readMacAddress try wlan0 first and then eth0.
		macAddress = readMacAddress(null);
		if (signalListener == null) {
			signalListener = new SignalStrengthListener();
			tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
		
	}
	
	/**
	 * Takes the first line, removes the colons and accepts it only at 12 characters, adding the
	 * "eth" prefix; for example "aa:bb:cc:dd:ee:ff" becomes "ethaabbccddeeff". Any exception
	 * leaves the result empty. An empty result on the default path retries the eth0 file once,
	 * while an explicit path returns as it is, so there are at most two reads.
	 */
	private static String readMacAddress(String path){
		String mac = "";
		String filePath = path;
		if(TextUtils.isEmpty(filePath)){
			filePath = "/sys/class/net/wlan0/address";
		}
		try {
			RandomAccessFile macfile = new RandomAccessFile(new File(filePath), "r");
			// 读取对应文件中的值，wifi对应wlan0，以太网对应eth0等
			String line = macfile.readLine();
			if (!TextUtils.isEmpty(line)) {
				String mac_header = "eth";
				String strMac = line.replace(":", "");
				if (strMac.length() == 12) {
					mac = mac_header + strMac;
				}
			}
			macfile.close();
		} catch (Exception e) {
			Logger.log("SDK_LOG",
					"fetch mac address error.");
		}
		//遍历2个
		if(TextUtils.isEmpty(mac)){
			if(TextUtils.isEmpty(path)){
				return readMacAddress("/sys/class/net/eth0/address");
			}else{
				return mac;
			}
		}else{
			return mac;
		}
	}

	/**
	 * needSign goes to ParamBuilder. A non-empty app key, source or channel on the record
	 * overrides the stored values, and user_id falls back to preferences.
	 */
	private static String buildLogParams(Context context, LogParams logParams,
			boolean needSign) {
		ParamBuilder pb = new ParamBuilder(needSign);
		pb.put("version", sdkVersion);
		if (logParams != null && !TextUtils.isEmpty(logParams.appKey)) {
			pb.put("app_key", logParams.appKey);
		} else {
			pb.put("app_key", DeviceInfo.getAppKey(context));
		}

		if (logParams != null && !TextUtils.isEmpty(logParams.from)) {
			pb.put("from", logParams.from);
		} else {
			pb.put("from", DeviceInfo.getFrom(context));
		}

		if (logParams != null && !TextUtils.isEmpty(logParams.channelId)) {
			pb.put("channel_id", logParams.channelId);
		} else {
			pb.put("channel_id", DeviceInfo.getChannelId(context));
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		pb.put("imsi", imsi);
		pb.put("mac", macAddress);
		pb.put("msisdn", msisdn);
		if (!TextUtils.isEmpty(userId)) {
			pb.put("user_id", userId);
		} else {
			pb.put("user_id", DeviceInfo.getUserId(context));
		}
		pb.put("network", NetworkState.getNetworkType(context));
		NetworkInfo info = cm.getActiveNetworkInfo();
		// "-100" means there is no active network; otherwise the active network's subtype number
		// is sent.
		pb.put("network_int",
				info == null ? "-100" : (info.getSubtype() + ""));
		pb.put("meid", meid);
		pb.put("model", model);
		pb.put("build_id", buildId);
		pb.put("screen_px", screenPx);
		pb.put("agency", agency);
		pb.put("timestamp", System.currentTimeMillis());
		pb.put("api_level", apiLevel);
		pb.put("cpu_abi", cpuAbi);
		pb.put("app_ver", appVersion);
		
		// Adds signal_gsm or signal_cdma, chosen by isGsm, and adds neither before the first
		// callback.
		if(signalStrength != null){
			if(signalStrength.isGsm()){
				pb.put("signal_gsm", SignalUtil.gsmSignal(signalStrength));
			}else{
				pb.put("signal_cdma", SignalUtil.cdmaSignal(signalStrength));
			}
		}

		// The record's own key-value pairs are added after all the base fields.
		if (logParams != null) {
			Map<String, String> kv = logParams.toParamMap();
			if (kv != null) {
				for (String k : kv.keySet()) {
					pb.put(k, kv.get(k));
				}
			}
		}
		return pb.toString();
	}

	public static String buildLogParams(Context context, LogParams logParams) {
		// The signed form used for uploads.
		return buildLogParams(context, logParams, true);
	}

	public static String buildDefaultParams(Context context) {
		// The unsigned form without a record, used in crash reports.
		return buildLogParamsPlain(context, null);
	}

	public static String buildLogParamsPlain(Context context,
			LogParams logParams) {
		return buildLogParams(context, logParams, false);
	}

}
