/*
 * Helpers for the log SDK's network work. Two checks read timestamps from SdkPrefs and report
 * whether at least three calendar days have passed since then. A stored 0 counts as never done, so
 * those checks return true. They only read the stored times, so they keep returning true until
 * something writes a newer time to SdkPrefs. The class also builds a time-zone-tagged timestamp
 * label and HTTP request bodies that gzip larger payloads.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class NetUtils {
    // bodies of at least this many bytes are gzipped
    public static long gzipThreshold = 256;

    public static boolean needUpdateCfg(Context context) {
        long lastTime = SdkPrefs.getUpdateCfgTime(context);
        if (lastTime == 0)
            return true;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentDateIndex = cal.get(Calendar.DAY_OF_YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(lastTime);
        int lastDateIndex = cal.get(Calendar.DAY_OF_YEAR);
        int lastYear = cal.get(Calendar.YEAR);
        // The day difference across years uses the length of the year holding lastTime. Last on
        // day 364 of a 365-day year and now on day 2 of the next gives 1*365 + 2 - 364 = 3, so
        // true; the same year, day 10 then day 12, gives 2, so false.
        if ((currentYear - lastYear) * cal.getActualMaximum(Calendar.DAY_OF_YEAR) + currentDateIndex - lastDateIndex >= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-day rule as needUpdateCfg, applied to the error-log upload time, but it returns
     * false first whenever NetworkUtils reports no network, even if no upload was ever recorded.
     */
    public static boolean needUploadErrorLog(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return false;
        long lastTime = SdkPrefs.getUploadErrorlogTime(context);
        if (lastTime == 0)
            return true;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentDateIndex = cal.get(Calendar.DAY_OF_YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(lastTime);
        int lastDateIndex = cal.get(Calendar.DAY_OF_YEAR);
        int lastYear = cal.get(Calendar.YEAR);
        if ((currentYear - lastYear) * cal.getActualMaximum(Calendar.DAY_OF_YEAR) + currentDateIndex - lastDateIndex >= 3)
            return true;
        else
            return false;
    }

    /**
     * The result is the default zone ID, a space, then the current local time as yyyy-MM-dd
     * HH:mm:ss.
     */
    public static String getZoneTime() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID() + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static AbstractHttpEntity compressBody(byte[] rawData) {
        AbstractHttpEntity body;
        // Bodies under gzipThreshold are sent as-is. With the default 256, a 255-byte body stays
        // raw and a 256-byte body is gzipped and marked with Content-Encoding gzip.
        if (rawData.length < gzipThreshold) {
            body = new ByteArrayEntity(rawData);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzos = null;
            try {
                gzos = new GZIPOutputStream(baos);
                gzos.write(rawData);
                // Closing finishes the gzip stream and writes its trailer, so baos is read only
                // after this.
                gzos.close();
                body = new ByteArrayEntity(baos.toByteArray());
                body.setContentEncoding("gzip");
            } catch (IOException e) {
                // sneakyThrow never returns normally; writing throw here lets the compiler see
                // that body is assigned on every path that continues.
                throw sneakyThrow(e);
            }
        }
        return body;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
