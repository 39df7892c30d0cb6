/*
 * Static helpers for the launcher: building the config URL, fetching text over HTTP, reading the
 * client's installed version and reporting analytics events through EgameAgent. collectInfo
 * assembles the common event tags, including a device id from getUdid that is computed once and
 * then cached in SharedPreferences.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import cn.egame.terminal.sdk.log.EgameAgent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.SecureRandom;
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

public class LaunchUtils
{
	/**
	 * Sent with every event as launch_sdk_version.
	 */
	private final static int LAUNCH_SDK_VERSION = 211;

	/**
	 * Package probed by the version lookups; when it is not installed they return version 0 or an
	 * empty name.
	 */
	private static String clientPackage = "com.egame.tv";// 客户端包名

	private static String eventSource = "启动界面";

	public static String configHost = "https://api.example";// 客户端配置服务器

	LaunchUtils utils;

	public LaunchUtils()
	{
	}

	/**
	 * Adds event_from to the caller's map before passing it on, so the map is changed in place; a
	 * null map throws.
	 */
	public static void reportEvent(Context context, String eventId,
								   HashMap<String, String> eventTagMap, String eventFrom)
	{
		eventTagMap.put("event_from", eventFrom);
		EgameAgent.onEvent(context, eventId, eventTagMap);
	}

	public static HashMap<String, String> collectInfo(Context context)
	{
		HashMap<String, String> tagNoPrefixMap = new HashMap<String, String>();

		String udid = getUdid(context);

		// The mac_addr tag holds whatever getUdid settled on, which may be a MAC, ANDROID_ID or a
		// random hex string.
		tagNoPrefixMap.put("mac_addr", udid);

		// 游戏的包名
		tagNoPrefixMap.put("package_name", getPackageName(context));
		tagNoPrefixMap.put("model_name", Build.MODEL);
		tagNoPrefixMap.put("channel_game", EgameTvLaunchActivity.channelId);

		// Stays 0 if the host app's own package info cannot be read.
		int gameVersionCode = 0;
		try
		{
			gameVersionCode = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0).versionCode;
		}
		catch (Exception e)
		{

		}
		tagNoPrefixMap.put("game_version", gameVersionCode + "");
		tagNoPrefixMap.put("launch_sdk_version", LAUNCH_SDK_VERSION + "");

		return tagNoPrefixMap;
	}

	private static String getPackageName(Context context)
	{
		String packageName = "";
		try
		{
			packageName = context.getPackageName();
		}
		catch (Exception e)
		{
		}
		return packageName;
	}

	/**
	 * Returns the cached id when one is present. Otherwise it tries the eth0 MAC (which itself
	 * falls back to the Wi-Fi MAC), then ANDROID_ID if it has at least 15 characters, then 64
	 * random bits in hex, and saves the result so later calls return the same value.
	 */
	private static String getUdid(Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("OpenUDID", 0);
		String udid = prefs.getString("UDID", "");
		if (TextUtils.isEmpty(udid))
		{
			//读取eth的地址
			udid = readEthernetMac(context);
			if (TextUtils.isEmpty(udid))
			{
				udid = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
				if (TextUtils.isEmpty(udid) || udid.length() < 15)
				{
					final SecureRandom random = new SecureRandom();
					// BigInteger(64, random) lies in 0 to 2^64-1, so the hex string has up to 16
					// digits, with leading zeros dropped.
					udid = new BigInteger(64, random).toString(16);
				}
			}

			// commit writes synchronously, so the id is stored before this returns.
			prefs.edit().putString("UDID", udid).commit();
		}


		EgameLog.logDebug("UUIDUtils mac address", udid);
		return udid;
	}

	/** 
	 * get the mac address to the eth0 
	 */
	private static String readEthernetMac(Context context)
	{
		String macAddr = "";
		try
		{
			RandomAccessFile raf = new RandomAccessFile(new File(
					"/sys/class/net/eth0/address"), "r");
			macAddr = raf.readLine();
			raf.close();
		}
		catch (Exception e)
		{
			EgameLog.logError("UUID", e.getLocalizedMessage());
			// The Wi-Fi MAC is used only when opening or reading the eth0 file throws, not when
			// the file yields an empty line.
			macAddr = readWifiMac(context);

		}
		if (!TextUtils.isEmpty(macAddr))
		{
			// Example: 00:11:22:33:44:55 becomes 001122334455 and then eth001122334455; a Wi-Fi
			// MAC gets the same prefix when it has 12 characters after stripping.
			macAddr = macAddr.replace(":", "");
			if (macAddr.length() == 12)
			{
				macAddr = "eth" + macAddr;
			}
		}
		return macAddr;
	}

	/**
	 * get the mac to the wifi 
	 * 获取wifi的 mac 地址 
	 */
	private static String readWifiMac(Context context)
	{
		String mac = "";
		try
		{
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			mac = wifiInfo.getMacAddress();

		}
		catch (Exception e2)
		{
			EgameLog.logError("UUID", e2.getLocalizedMessage());
		}
		return mac;
	}

	/**
	 * Returns 0 when the client is missing, so any positive new_version makes ConfigFetchTask
	 * choose the download path.
	 */
	public static int getClientVersionCode(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(
					clientPackage, 0);
			if (info == null)
			{
				return 0;
			}
			return info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

	public static String getClientVersionName(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(
					clientPackage, 0);
			if (info == null)
			{
				return "";
			}
			return info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * 组装客户端配置地址
	 */
	public static String buildConfigUrl(String baseUrl, int clientVersion, int feeVersion)
	{

		String path = "/api/v2/tv/sdk/down.json";

		// Example: client version 30 gives baseUrl followed by
		// /api/v2/tv/sdk/down.json?local_version=30&feeInfo_version=0.
		String url = baseUrl + path + "?local_version=" + clientVersion + "&feeInfo_version=0";
		EgameLog.logMessage("getClientConfigUrl:" + url);
		return url;
	}

	/**
	 * 获取内容, 连接与读取均为15秒超时
	 *
	 * @param url      目标url
	 * @param headers  未使用
	 * @param timeout  未使用
	 * @return 状态码为200时返回内容, 否则返回null
	 */
	public static String fetchText(String url, List<Header> headers, int timeout) throws IOException {
		String content = null;

		HttpClient httpClient = new DefaultHttpClient();
		// 设置连接超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
		// 设置读取超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
		try
		{
			// An IOException from execute propagates to the caller after the finally block has
			// shut down the connection manager.
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));

			int respCode = httpResponse.getStatusLine().getStatusCode();
			if (respCode == HttpStatus.SC_OK)
			{
				content = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}

		return content;
	}

	private LaunchUtils(LaunchUtils other)
	{
	}

}
