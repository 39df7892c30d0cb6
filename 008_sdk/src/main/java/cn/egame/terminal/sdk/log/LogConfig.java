/*
 * Holds the logging SDK's identity and device fields in static state and turns them into request
 * parameter strings. The setters normalise values, keep them in memory and persist them through
 * LogPreferences, and the getters reload those stored values when memory is empty, so settings
 * survive a restart. collectDeviceInfo fills the device fields and registers
 * SignalStrengthListener, which writes signalStrength. buildParams later reads all of this, plus
 * one event's own fields, into a SafeParams builder. Calling buildParams before collectDeviceInfo
 * sends the device fields as empty strings and apiLevel as -1.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

public class LogConfig {
    private static String appKey = "";
    private static String channelId = "";
    private static String from = "";
    private static String cpUid = "";
    private static String imsi = "";
    private static String msisdn = "";
    private static String userId = "";
    private static String sdkVersion = "113";
    private static String deviceId = "";
    private static String model = "";
    private static String buildId = "";
    private static String screenPixels = "";
    private static String agency = "";
    private static int apiLevel = -1;
    private static String cpuAbi = "";
    private static String appVersion = "";
    private static String macAddress = "";
    private static PhoneStateListener signalListener = null;
    /**
     * Package-visible so SignalStrengthListener can replace it. It stays null until the first
     * update arrives, and until then buildParams leaves out the signal fields.
     */
    static SignalStrength signalStrength = null;

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置应用标识
     * @param context
     * @param appKey
     *            应用唯一标识, 带"egame_"或"key_"前缀
     */
    public static void setAppKey(Context context, String appKey) {
        // A null context makes the preference save throw NullPointerException, which is swallowed
        // after the in-memory key has already been set.
        try {
            // Empty input or the literal text "null", in any case, leaves the current key
            // untouched.
            if (TextUtils.isEmpty(appKey) || "null".equalsIgnoreCase(appKey)) {
                return;
            }

            // The prefix is stripped once, so "egame_abc" is kept and saved as "abc".
            if (appKey.startsWith("egame_")) {
                LogConfig.appKey = appKey.replaceFirst("egame_", "");
                LogPreferences.saveAppKey(context, LogConfig.appKey);
            } else if (appKey.startsWith("key_")){
                String key = appKey.replaceFirst("key_", "");
                // A stripped key shorter than 12 characters only triggers a warning; it is still
                // stored below.
                if(key.length() < 12){
                    Logger.logWarning("egame_log", "AppKey获取异常,请检查'AndroidManifest.xml'中的参数配置. @Egame");
                }
                LogConfig.appKey = key;
                LogPreferences.saveAppKey(context, LogConfig.appKey);
            } else {
                // Without a known prefix nothing is stored, so any earlier key stays in effect.
                Logger.logWarning("egame_log", "AppKey获取异常,请检查'AndroidManifest.xml'中的参数配置. @Egame");
            }
        } catch (NullPointerException ignore) {
        }
    }

    public static String getAppKey(Context context) {
        // While the cache is empty, every call reads preferences again, and it keeps returning
        // empty until some key has been saved.
        if(TextUtils.isEmpty(appKey)){
            appKey = LogPreferences.loadAppKey(context);
        }
        return appKey;
    }

    /**
     * 设置渠道标识
     * @param context
     * @param channelId
     *            渠道标识, 可带"cid_"前缀
     */
    public static void setChannelId(Context context, String channelId) {
        if(TextUtils.isEmpty(channelId) || "null".equalsIgnoreCase(channelId)){
            return;
        }
        // "cid_42" becomes "42"; an id without the prefix is stored as given.
        if(channelId.startsWith("cid_")){
            channelId = channelId.replaceFirst("cid_", "");
        }
        LogConfig.channelId = channelId;
        LogPreferences.saveChannelId(context, LogConfig.channelId);
    }

    public static String getChannelId(Context context) {
        if(TextUtils.isEmpty(channelId)){
            channelId = LogPreferences.loadChannelId(context);
        }
        return channelId;
    }

    /**
     * 设置来源
     * @param context
     * @param from
     *            来源, 默认"game"
     */
    public static void setFrom(Context context, String from) {
        if(TextUtils.isEmpty(from) || "null".equalsIgnoreCase(from)){
            return;
        }
        LogConfig.from = from;
        LogPreferences.saveFrom(context, from);
    }

    public static String getFrom(Context context) {
        // Preferences default this to "game" when nothing was saved, so this getter never returns
        // empty for an unset source.
        if(TextUtils.isEmpty(from)){
            from = LogPreferences.loadFrom(context);
        }
        return from;
    }

    /**
     * 设置cp的用户标识
     * @param context
     * @param cpUid
     *            cp的用户标识
     */
    public static void setCpUid(Context context, String cpUid) {
        // Unlike the other setters, this one accepts the literal text "null".
        if (TextUtils.isEmpty(cpUid)) {
            return;
        }
        LogConfig.cpUid = cpUid;
        LogPreferences.saveCpUid(context, LogConfig.cpUid);
    }

    public static String getCpUid(Context context) {
        if(TextUtils.isEmpty(cpUid)){
            cpUid = LogPreferences.loadCpUid(context);
        }
        return cpUid;
    }

    public static void collectDeviceInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either call may return null, for example on a device without a SIM, and the null is
        // stored as is.
        imsi = tm.getSubscriberId();
        deviceId = tm.getDeviceId();
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(metric);
        // Width and height in pixels joined by '*', for example "720*1280"; the empty-string
        // concatenations only force conversion to text.
        screenPixels = metric.widthPixels + "" + "*" + metric.heightPixels + "";
        model = android.os.Build.MODEL;
        buildId = android.os.Build.DISPLAY;
        int operatorType = OperatorType.fromImsi(imsi).getCode();
        // agency is overwritten only when the IMSI maps to a known operator, so an unknown IMSI
        // keeps the previous value, which is empty on the first call.
        if (operatorType != OperatorType.NOT_DEFINE.getCode()) {
            agency = String.valueOf(operatorType);
        }
        apiLevel = android.os.Build.VERSION.SDK_INT;
        cpuAbi = android.os.Build.CPU_ABI;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.getLocalizedMessage());
        }
        macAddress = readMacAddress(null);
        // The listener is registered once per process; later calls refresh the other fields but
        // add no further listeners.
        if(signalListener == null){
            signalListener = new SignalStrengthListener();
            tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    // Reads the given interface address; without one, tries wlan0 and then eth0
    private static String readMacAddress(String dev){
        String macAddress = "";
        String path = dev;
        if(TextUtils.isEmpty(dev)){
            path = "/sys/class/net/wlan0/address";
        }
        try {
            RandomAccessFile reader = new RandomAccessFile(new File(path), "r");
            String line = reader.readLine();
            if(!TextUtils.isEmpty(line)){
                line = line.replace(":", "");
                // Six colon-separated hex pairs collapse to 12 characters; any other length is
                // ignored. A match is stored with an "eth" prefix whichever interface it was read
                // from.
                if(line.length() == 12){
                    macAddress = "eth" + line;
                }
            }
            reader.close();
        } catch (Exception e) {
            Logger.log("EGAME_LOG", "fetch mac address error.");
        }
        // The eth0 retry runs only on the top-level call, where dev is empty, so the recursion
        // stops after one level.
        if(TextUtils.isEmpty(macAddress) && TextUtils.isEmpty(dev)){
            macAddress = readMacAddress("/sys/class/net/eth0/address");
        }
        return macAddress;
    }

    /**
     * Adds the common fields first and the event's own fields last, then returns the builder's
     * string form; signed is passed to the builder unchanged.
     */
    private static String buildParams(Context context, LogEvent event, boolean signed) {
        SafeParams params = new SafeParams(signed);
        params.addParam("version", sdkVersion);
        // A non-empty per-event value wins over the stored configuration, so one event can report
        // a different app key, source or channel.
        if (event != null && !TextUtils.isEmpty(event.appKey)) {
            params.addParam("app_key", event.appKey);
        } else {
            params.addParam("app_key", getAppKey(context));
        }
        if (event != null && !TextUtils.isEmpty(event.from)) {
            params.addParam("from", event.from);
        } else {
            params.addParam("from", getFrom(context));
        }
        if (event != null && !TextUtils.isEmpty(event.channelId)) {
            params.addParam("channel_id", event.channelId);
        } else {
            params.addParam("channel_id", getChannelId(context));
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        params.addParam("imsi", imsi);
        params.addParam("mac", macAddress);
        params.addParam("msisdn", msisdn);
        params.addParam("user_id", userId);
        params.addParam("cp_uid", getCpUid(context));
        params.addParam("network", NetworkUtils.getNetworkType(context));

        NetworkInfo net = conn.getActiveNetworkInfo();
        // Without an active network these fall back to -100 and -1; otherwise they carry the
        // platform's subtype and connection type constants.
        params.addParam("network_int", (net == null ? "-100" : net.getSubtype())+"");
        params.addParam("network_class", (net == null ? "-1" : net.getType())+"");

        params.addParam("meid", deviceId);
        params.addParam("model", model);
        params.addParam("build_id", buildId);
        params.addParam("screen_px", screenPixels);
        params.addParam("agency", agency);
        params.addParam("timestamp", System.currentTimeMillis());
        params.addParam("api_level", apiLevel);
        params.addParam("cpu_abi", cpuAbi);
        params.addParam("app_ver", appVersion);

        if(signalStrength != null){
            // Only one of signal_gsm and signal_cdma is sent, chosen by whether the last reported
            // reading is GSM.
            if(signalStrength.isGsm()){
                params.addParam("signal_gsm", SignalLevels.getGsmLevel(signalStrength));
            } else {
                params.addParam("signal_cdma", SignalLevels.getCdmaLevel(signalStrength));
            }
        }

        if (event != null) {
            // toMap can return null, as EventLog does without a key, and then only the common
            // fields are sent. The raw map is read as string keys and values.
            Map<String, String> eventParams = event.toMap();
            if (eventParams != null) {
                Set<String> keySet = eventParams.keySet();
                for (String key : keySet) {
                    params.addParam(key, eventParams.get(key));
                }
            }
        }

        return params.toString();
    }

    public static String buildSignedParams(Context context, LogEvent event) {
        return buildParams(context, event, true);
    }

    /**
     * Common fields only, with no event and no signing.
     */
    public static String buildDefaultParams(Context context) {
        return buildUnsignedParams(context, null);
    }

    public static String buildUnsignedParams(Context context, LogEvent event) {
        return buildParams(context, event, false);
    }
}
