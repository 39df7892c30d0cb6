/*
 * Shared helpers for the launcher, plus the download listener. buildParams builds the device and
 * package fields sent with analytics events, using a device id cached in the "OpenUDID"
 * preferences. getResourceId resolves ids, layouts and drawables by name in the host package. An
 * instance bound to the launch activity acts as the DownloadListener. It records the APK file,
 * toggles canDownload and passes the percent to the dialog. On success it changes the file's mode
 * and opens it with the package-archive type.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.egame.terminal.sdk.tv.launch.download.DownloadListener;
import cn.egame.terminal.sdk.tv.launch.download.DownloadResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

public class LaunchUtils implements DownloadListener
{
	final EgameTvLaunchActivity activity;

	public static HashMap<String, String> buildParams(Context context)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		String macAddress;
		SharedPreferences prefs = context.getSharedPreferences("OpenUDID", 0);
		// A cached UDID wins. Only when it is empty is an id derived and stored, so later calls
		// return the same value.
		if (TextUtils.isEmpty(macAddress = prefs.getString("UDID", ""))) {
			macAddress = getEthernetMacAddress(context);
			// Fallback order: the ethernet (or Wi-Fi) MAC, then ANDROID_ID if it has at least 15
			// characters, else a random 64-bit number written in hex (up to 16 digits).
			if ((TextUtils.isEmpty(macAddress))
					&& ((TextUtils.isEmpty(macAddress = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) || (macAddress.length() < 15)))
				macAddress = new BigInteger(64, new SecureRandom()).toString(16);
			prefs.edit().putString("UDID", macAddress).commit();
		}
		LaunchLog.logValue("UUIDUtils" + " mac address", macAddress);
		params.put("mac_addr", macAddress);
		params.put("package_name", getPackageName(context));
		params.put("model_name", Build.MODEL);
		// This stays 0 if the package lookup throws.
		int version = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);

			version = packageInfo.versionCode;
		} catch (Exception e) {
		}
		params.put("game_version", version + "");
		params.put("launch_sdk_version", String.valueOf(100));
		return params;
	}

	static String getPackageName(Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
		}
		return packageName;
	}

	static String getEthernetMacAddress(Context context) {
		String macAddress = null;
		try {
			RandomAccessFile reader = new RandomAccessFile(new File("/sys/class/net/eth0/address"), "r");
			// Only the first line of the sysfs file is read. Wi-Fi is tried only when opening or
			// reading throws, not when the line is empty.
			macAddress = reader.readLine();
			reader.close();
		} catch (Exception e) {
			LaunchLog.logError("UUID", e.getLocalizedMessage());

			macAddress = getWifiMacAddress(context);
		}
		// Colons are removed and a 12-character result gets a prefix, so "00:11:22:33:44:55"
		// becomes "eth001122334455". Other lengths are returned without colons and without the
		// prefix.
		if ((!TextUtils.isEmpty(macAddress)) && ((macAddress = macAddress.replace(":", "")).length() == 12)) macAddress = "eth" + macAddress;
		return macAddress;
	}

	static String getWifiMacAddress(Context context)
	{
		String mac = "";
		try {
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			// Any exception, such as a missing service, leaves the empty string.
			mac = info.getMacAddress();
		} catch (Exception e) {
			LaunchLog.logError("UUID", e.getLocalizedMessage());
		}
		return mac;
	}

	LaunchUtils(EgameTvLaunchActivity a)
	{
		this.activity = a;
	}

	@Override
	public void onDownloadStart(File apkFile)
	{
		LaunchLog.log(" 下载开始 ");
		this.activity.apkFile = apkFile;
		this.activity.canDownload = false;
	}

	@Override
	public void onDownloadProgress(long curSize, int currPercent)
	{
		LaunchLog.log(" 下载进行中 " + curSize + " pro =" + currPercent);
		// currPercent goes straight to the bar, so it is read against the bar's max.
		this.activity.downloadDialog.setProgress(currPercent);
	}

	@Override
	public void onDownloadComplete(DownloadResult result)
	{
		// The dialog is dismissed and downloads are enabled again for every result code.
		this.activity.downloadDialog.dismiss();
		this.activity.canDownload = true;
		if (result.code == 0) {
			LaunchLog.log(" 下载完成 ");
			try
			{
				// chmod 755 gives read and execute to everyone. A nonzero exit, an IOException or
				// an interruption returns before the install intent is sent.
				Process p = Runtime.getRuntime().exec("chmod 755 " + this.activity.apkFile);
				int status = p.waitFor();
				if (status != 0) {
					LaunchLog.log(" 权限修改失败 ");
					return;
				}
				LaunchLog.log(" 权限修改成功 ");
			} catch (IOException e) {
				e.printStackTrace();
		      	return;

		    } catch (InterruptedException e) {
		      e.printStackTrace();
		      return;
		    }

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setDataAndType(Uri.fromFile(this.activity.apkFile), "application/vnd.android.package-archive");

			this.activity.context.startActivity(intent);
		} else if (result.code == -1) { LaunchLog.log(" 下载失败 ");
		}
	}

	/**
	 * Returns the versionCode of the fixed package, or 0 when that package is not installed.
	 */
	public static int getTvVersionCode(Context context)
	{ int version = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.egame.tv", 0);

			if (packageInfo == null) {
				version = 0;
			} else {
				version = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			version = 0;
		}
		return version;
	}

	static int getResourceId(Context context, String name, int type) {
		String resouce = null;
		// Type codes: 0 id, 1 string, 2 layout, 3 dimen, 4 drawable; any other code leaves the
		// type null.
		switch (type) {
		case 0:
			resouce = "id";
			break;
		case 1:
			resouce = "string";
			break;
		case 2:
			resouce = "layout";
			break;

		case 3:
			resouce = "dimen";
			break;

		case 4:
			resouce = "drawable";
		}

		// getIdentifier returns 0 when no resource matches.
		return context.getResources().getIdentifier(name, resouce, context.getPackageName());
	}
}
