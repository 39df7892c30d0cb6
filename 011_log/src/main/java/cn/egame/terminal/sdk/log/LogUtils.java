/*
 * Helpers for the log module. Two checks compare a timestamp stored by AppKeeper with today to
 * decide whether a config refresh or an error-log upload is due. The rest build a zone-tagged
 * timestamp string and wrap bytes as an HTTP entity, gzipping them when they reach gzipThreshold.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class LogUtils {
	
	/** Gzip压缩阀值 */
	public static long gzipThreshold = 256;
	
	public static boolean needUpdateCfg(Context context) {
		long updateTime = AppKeeper.getUpdateCfgTime(context);
		// Zero means no refresh was ever recorded, so one is due at once.
		if (updateTime == 0)
			return true;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		int currDays = calendar.get(Calendar.DAY_OF_YEAR);
		int currYears = calendar.get(Calendar.YEAR);
		
		calendar.setTimeInMillis(updateTime);
		
		int updateDays = calendar.get(Calendar.DAY_OF_YEAR);
		int updateYears = calendar.get(Calendar.YEAR);
		
		// The day gap is the year difference times the length of the stored time's year, plus the
		// day-of-year difference. For example, stored on day 365 of a 365-day year and now day 2
		// of the next: 1*365+2-365 = 2, not due. On day 3 the gap reaches 3 and this returns true.
		if ((currYears - updateYears) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + currDays - updateDays >= 3)
			return true;
		else
			return false;
	}
	
	public static boolean needUploadErrorLog(Context context) {
		// An offline device never reports an upload as due, even if none was ever recorded.
		if (!NetUtils.isNetworkAvailable(context))
			return false;
		
		long uploadTime = AppKeeper.getUploadErrorLogTime(context);
		if (uploadTime == 0)
			return true;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		int currDays = calendar.get(Calendar.DAY_OF_YEAR);
		int currYears = calendar.get(Calendar.YEAR);
		
		calendar.setTimeInMillis(uploadTime);
		
		int updateDays = calendar.get(Calendar.DAY_OF_YEAR);
		int updateYears = calendar.get(Calendar.YEAR);
		
		// Uses the same three-day rule as needUpdateCfg, applied to the last upload time.
		if ((currYears - updateYears) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + currDays - updateDays >= 3)
			return true;
		else
			return false;
	}
	
	public static String getTimeStamp() {
		TimeZone defaultTz = TimeZone.getDefault();
		String timezoneId = defaultTz.getID();
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The result is the default zone ID, a space, then local time as yyyy-MM-dd HH:mm:ss.
		return timezoneId + " " + dateFormat.format(new Date());
	}
	
	public static AbstractHttpEntity toHttpEntity(byte[] content) {
		AbstractHttpEntity ab = null;
		// With the default threshold, a 255-byte body goes out raw, while a 256-byte body is
		// gzipped and marked with Content-Encoding gzip.
		if (content.length < gzipThreshold) {
			ab = new ByteArrayEntity(content);
		}
		else {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			OutputStream out = null;
			try {
				out = new GZIPOutputStream(byteOut);
				out.write(content);
				// close writes the gzip trailer, so the bytes are taken only after it.
				out.close();
				ab = new ByteArrayEntity(byteOut.toByteArray());
				ab.setContentEncoding("gzip");
			} catch (IOException e) {
				// The helper itself throws the IOException unchecked; this throw only tells the
				// compiler the branch ends.
				throw sneakyThrow(e);
			}
		}
		
		return ab;
	}
	
	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
