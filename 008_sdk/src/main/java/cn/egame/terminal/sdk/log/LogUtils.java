/*
 * Decides when the logging config should be refreshed and when error logs should be uploaded,
 * using times saved in LogPreferences, and packs request bytes into an HTTP entity, gzipped once
 * they reach a size threshold. Both checks treat a stored time of zero as never done, so the task
 * is due.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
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
    public static boolean shouldUpdateConfig(Context context) {
        long lastUpdateTime = LogPreferences.loadUpdateCfgTime(context);
        if (lastUpdateTime == 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        int nowYear = now.get(Calendar.YEAR);

        now.setTimeInMillis(lastUpdateTime);
        int lastDay = now.get(Calendar.DAY_OF_YEAR);
        int lastYear = now.get(Calendar.YEAR);

        // Day gap uses the year length of the stored time's year, since the calendar now holds
        // that time; e.g. last on day 364 of a 365-day year, now day 2 of the next: 365+2-364=3,
        // not under 3, so due.
        if ((nowYear - lastYear) * now.getActualMaximum(Calendar.DAY_OF_YEAR) + nowDay - lastDay < 3) {
            return false;
        }
        return true;
    }

    public static boolean shouldUploadErrorLog(Context context){
        // Without a network the upload is never due, whatever time was stored.
        if(!NetworkUtils.isNetworkAvailable(context)){
            return false;
        }
        long lastUploadTime = LogPreferences.loadUploadErrorLogTime(context);
        if(lastUploadTime == 0){
            return true;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        int nowYear = now.get(Calendar.YEAR);

        now.setTimeInMillis(lastUploadTime);
        int lastDay = now.get(Calendar.DAY_OF_YEAR);
        int lastYear = now.get(Calendar.YEAR);

        if ((nowYear - lastYear) * now.getActualMaximum(Calendar.DAY_OF_YEAR) + nowDay - lastDay < 3) {
            return false;
        }
        return true;
    }

    public static String getZoneDateTime(){
    	TimeZone tz = TimeZone.getDefault();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    	// Result is the default zone ID, a space, then the current local time.
    	return tz.getID() + " " + sdf.format(new Date());
    }
    
    public static long gzipThreshold = 256;
	
	public static AbstractHttpEntity buildRequestEntity(byte[] data){
		try {
			AbstractHttpEntity entity = null;
			// With the default of 256, a 100-byte body goes as is and a 300-byte body is gzipped;
			// the field is public and mutable.
			if(data.length < gzipThreshold){
				entity = new ByteArrayEntity(data);
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStream gos = new GZIPOutputStream(baos);
				gos.write(data);
				// Closing writes the gzip trailer before the bytes are read.
				gos.close();
				entity = new ByteArrayEntity(baos.toByteArray());
				entity.setContentEncoding("gzip");
			}
			return entity;
		} catch (Throwable e) {
			// A checked IOException escapes unchecked.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
