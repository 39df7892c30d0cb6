/*
 * Decides when periodic log work is due and prepares HTTP payloads. The two should-methods compare
 * a timestamp from LogPreferences with today's date and return true on first run (stored zero) or
 * once the gap is three or more calendar days; error-log upload also requires active Wi-Fi. They
 * only read the timestamps, so callers must store a new one after doing the work, or the methods
 * keep returning true. buildRequestEntity wraps JSON bytes in an entity, gzipping larger payloads.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class LogUtils {

	/**
	 * Public and mutable, so changing it affects every later buildRequestEntity call.
	 */
	public static long gzipThreshold = 256;

	public static boolean shouldUpdateConfig(Context context) {
		long lastTimestamp = LogPreferences.getUpdateCfgTime(context);
		// 首次启动
		if (lastTimestamp == 0) {
			return true;
		}

		Calendar calendar = Calendar.getInstance();
		// 当前日期
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);

		// 上次更新日期
		calendar.setTimeInMillis(lastTimestamp);
		int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
		int lastYear = calendar.get(Calendar.YEAR);

		// 3天更新
		if ((year - lastYear) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + (today - lastDay) >= 3) {
			return true;
		}
		return false;
	}

	public static boolean shouldUploadErrorLog(Context context) {
		boolean isWifiActive = NetworkState.isWifiActive(context);
		// Wi-Fi is checked first, so off Wi-Fi the result is false even on first run.
		if (!isWifiActive) {
			return false;
		}
		long lastTimestamp = LogPreferences.getUploadErrorlogTime(context);
		// 首次启动
		if (lastTimestamp == 0) {
			return true;
		}

		Calendar calendar = Calendar.getInstance();
		// 当前日期
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);

		// 上次更新日期
		calendar.setTimeInMillis(lastTimestamp);
		int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
		int lastYear = calendar.get(Calendar.YEAR);

		// 3天更新
		if ((year - lastYear) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + (today - lastDay) >= 3) {
			return true;
		}
		return false;
	}

	public static String getTimestampInfo() {
		TimeZone tz = TimeZone.getDefault();
		String tzId = tz.getID();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String strDate = formatter.format(new Date());
		// Result is the zone ID, a space, then the local time as yyyy-MM-dd HH:mm:ss.
		return tzId + " " + strDate;
	}

	public static AbstractHttpEntity buildRequestEntity(byte[] jsonDataBytes) {
		AbstractHttpEntity entity;
		try {
			// A 255-byte payload is sent raw; 256 bytes or more are gzipped.
			if (jsonDataBytes.length < gzipThreshold) {
				entity = new ByteArrayEntity(jsonDataBytes);
			} else {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				OutputStream gout = new GZIPOutputStream(output);
				gout.write(jsonDataBytes);
				// close must come before toByteArray so the gzip trailer is written; otherwise the
				// compressed bytes are incomplete.
				gout.close();
				entity = new ByteArrayEntity(output.toByteArray());
				// Content-Encoding tells the receiver the body must be decompressed.
				entity.setContentEncoding("gzip");
			}
		} catch (IOException e) {
			// rethrown unwrapped, without declaring it
			throw sneakyThrow(e);
		}
		return entity;
	}

	/**
	 * T is inferred as RuntimeException at the call site, so no throws clause is needed, while the
	 * unchecked cast lets the original IOException propagate unchanged; the RuntimeException
	 * return type lets callers write throw so the branch is seen to end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
