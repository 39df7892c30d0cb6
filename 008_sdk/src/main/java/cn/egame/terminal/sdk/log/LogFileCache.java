/*
 * Keeps two line-based log stores: a cache file in the app's private files directory and a pending
 * file under LogUtil.LOG_DIR. saveCachedLog appends one UTF-8 line, and readCachedLog replays
 * every line to a handler and then removes the file. savePendingLog appends to the pending file,
 * which callers read through openPendingLog and remove with deletePendingLog.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class LogFileCache {
    public static void saveCachedLog(Context context, String line) {
    	File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "egame_log_cached_file.log");
    	if(!file.exists()){
    		try {
				// A failed create is only logged; the append below still tries to open the file.
				file.createNewFile();
			} catch (IOException e) {
				Logger.log("EGAME_LOG", e.getLocalizedMessage());
			}
    	}
        FileOutputStream fos;
        try {
            fos = context.openFileOutput("egame_log_cached_file.log", Context.MODE_APPEND);
            writeLine(fos, line);
            fos.close();
        } catch (FileNotFoundException e) {
            Logger.log("EGAME_LOG", e.getLocalizedMessage());
        } catch (IOException e) {
            Logger.log("EGAME_LOG", e.getLocalizedMessage());
        }
    }

    public static void readCachedLog(Context context, LogLineHandler handler) {
        // A null handler or a missing file returns without reading or deleting anything.
        if (handler == null) {
            return;
        }

        File cachedFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "egame_log_cached_file.log");
        if (!cachedFile.exists()) {
            return;
        }
        
        ByteArrayInputStream bais = null;
		BufferedReader reader = null;
        try {
            FileInputStream fis = context.openFileInput("egame_log_cached_file.log");
            if(fis == null){
            	return;
            }
			// The whole file is copied into memory and its input closed before any handler runs,
			// so handlers work from a snapshot of the file.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
            	baos.write(buf, 0, len);
            }
            fis.close();
            byte[] data = baos.toByteArray();
            if(data == null){
            	baos.close();
            	return;
            }
            baos.close();
			bais = new ByteArrayInputStream(data);
            reader = new BufferedReader(new InputStreamReader(bais));
            String line = null;
            // Lines reach the handler without their terminators, and a blank line arrives as an
            // empty string.
            while ((line = reader.readLine()) != null) {
                handler.handleLine(line);
            }
            reader.close();
            reader = null;
            // The file is removed only after every line was handled. A read error or a
            // NullPointerException from a handler skips this step and leaves the file to be
            // replayed next time. If delete fails, the file is renamed with a _tmp suffix and
            // delete is called again.
            if (!cachedFile.delete()) {
                cachedFile.renameTo(new File(cachedFile.getAbsolutePath() + "_tmp"));
                cachedFile.delete();
            }
        } catch (FileNotFoundException e) {
            Logger.log("EGAME_LOG", e.getLocalizedMessage());
        } catch (IOException e) {
            Logger.log("EGAME_LOG", e.getLocalizedMessage());
        } catch (NullPointerException e) {
        	Logger.log("EGAME_LOG", e.getLocalizedMessage());
        } finally{
        	if(reader != null){
        		try {
					reader.close();
				} catch (IOException e) {
					Logger.log("EGAME_LOG", e.getLocalizedMessage());
				}
        	}
        }
    }

    public static void savePendingLog(Context context, String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        // A plain file sitting at the directory path is deleted and replaced by a directory.
        File logDir = new File(LogUtil.LOG_DIR);
        if (!logDir.exists()) {
            logDir.mkdirs();
        } else if(!logDir.isDirectory()){
        	logDir.delete();
        	logDir.mkdirs();
        }
        File logFile = new File(LogUtil.LOG_DIR + File.separator + "egame_lcpf.log");
    	FileOutputStream fos;
    	try {
    		// The true flag opens in append mode, so each call adds one line at the end.
    		fos = new FileOutputStream(logFile, true);
    		writeLine(fos, log);
    		fos.close();
    	} catch (FileNotFoundException e) {
    		Logger.log("EGAME_LOG", e.getLocalizedMessage());
    	} catch (IOException e) {
    		Logger.log("EGAME_LOG", e.getLocalizedMessage());
    	}
    }

    public static InputStream openPendingLog() throws FileNotFoundException {
        // Throws FileNotFoundException when nothing has been saved yet; the caller owns the
        // returned stream and must close it.
        File logFile = new File(LogUtil.LOG_DIR + File.separator + "egame_lcpf.log");
        InputStream stream = new FileInputStream(logFile);
        return stream;
    }

    public static boolean deletePendingLog() {
        File logFile = new File(LogUtil.LOG_DIR + File.separator + "egame_lcpf.log");
        return logFile.delete();
    }
    
    private static void writeLine(FileOutputStream fos, String line) throws IOException{
        // Closing the buffered writer also closes fos, which flushes the line and the platform
        // line separator to disk.
        OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
        BufferedWriter bw = new BufferedWriter(osw);
        bw.write(line);
        bw.newLine();
        bw.close();
    }
}
