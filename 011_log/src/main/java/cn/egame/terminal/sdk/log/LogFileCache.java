/*
 * Writes log lines to two append-only text files. One is in the app's private files directory and
 * the other is under StoragePaths.logDirectory; writeLine writes each line as UTF-8 with a
 * newline. readCachedLog loads the whole private file into memory, removes it, and only then
 * passes each line to the callback. Lines appended during those callbacks therefore start a fresh
 * file. The external lcpf file is opened as a raw stream and deleted by separate calls, so the
 * order of these steps is left to the caller. Most I/O failures are logged under EGAME_LOG, but
 * openLcpfLog throws.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.utils.Logger;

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

	public static void cacheLog(Context context, String log) {
		File logFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "egame_log_cached_file.log");

		// A failure to create the file is only logged; the append below is still attempted.
		if (!logFile.exists()) 
			try { logFile.createNewFile(); } catch (IOException e) {
				Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		
		try {
			// MODE_APPEND keeps earlier cached lines, and the name resolves to the same path
			// inside getFilesDir that was checked above.
			FileOutputStream fos = context.openFileOutput("egame_log_cached_file.log", Context.MODE_APPEND);
			writeLine(fos, log);
			fos.close();
		} 
		catch(FileNotFoundException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		catch (IOException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
	}
	
	public static void readCachedLog(Context context, LineCallback callback) {
		if (callback == null)
			return;
		
		File logFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "egame_log_cached_file.log");
		// With no cache file, nothing is cached and the callback is never called.
		if (!logFile.exists())
			return;
		
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		try {
			in = context.openFileInput("egame_log_cached_file.log");
			if (in == null)
				return;
			
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			
			int readBytes = -1;
			while((readBytes = in.read(buf)) != -1)
				byteOut.write(buf, 0, readBytes);
			
			in.close();
			in = null;
			
			byte[] buffer = byteOut.toByteArray();
			if (buffer == null) {
				byteOut.close();
				return;
			}
			
			byteOut.close();
			byteOut = null;
			
			// The file is removed before any line is delivered, so lines already handed out are
			// not read again on the next call. If delete fails, the file is renamed with a _tmp
			// suffix so the cache path is freed.
			if (!logFile.delete()) {
				logFile.renameTo(new File(logFile.getAbsolutePath() + "_tmp"));
				logFile.delete();
			}
			
			ByteArrayInputStream byteIn = new ByteArrayInputStream(buffer);
			isr = new InputStreamReader(byteIn);
			br = new BufferedReader(isr);
			
			if (br == null) {
				return;
			}
			
			String line = null;
			while((line = br.readLine()) != null) {
				callback.onLine(line);
			}
			
			br.close();
			br = null;
			
		} 
		catch(FileNotFoundException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		catch (IOException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		catch (NullPointerException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.d("EGAME_LOG", e.getLocalizedMessage());
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.d("EGAME_LOG", e.getLocalizedMessage());
				}
			}
		}
	}
	
	public static void appendLcpfLog(Context context, String log) {
		if (TextUtils.isEmpty(log))
			return;
		
		// If a plain file sits at the directory path, it is deleted and replaced by a directory.
		File directoryFile = new File(StoragePaths.logDirectory);
		if (!directoryFile.exists()) {
			directoryFile.mkdirs();
		}
		else {
			if (!directoryFile.isDirectory()) {
				directoryFile.delete();
				directoryFile.mkdirs();
			}
		}
		
		File dataLog = new File(StoragePaths.logDirectory + File.separator + "egame_lcpf.log");
		
		try {
			// Passing true opens the file in append mode and creates it if it is absent.
			FileOutputStream fos = new FileOutputStream(dataLog, true);
			writeLine(fos, log);
			fos.close();
		}
		catch(FileNotFoundException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		catch(IOException e) {
			Logger.d("EGAME_LOG", e.getLocalizedMessage());
		}
		
		
	}
	
	/**
	 * The caller owns the returned stream and must close it; this throws FileNotFoundException
	 * when no lcpf log exists.
	 */
	public static InputStream openLcpfLog() throws FileNotFoundException {
		File logFile = new File(StoragePaths.logDirectory + File.separator + "egame_lcpf.log");
		return new FileInputStream(logFile);
	}
	
	public static boolean deleteLcpfLog() {
		File logFile = new File(StoragePaths.logDirectory + File.separator + "egame_lcpf.log");
		return logFile.delete();
	}
	
	/**
	 * Closes both the writer and the given stream, so the caller must not write to fos afterwards.
	 */
	private static void writeLine(FileOutputStream fos, String line) throws IOException {
		OutputStreamWriter opsw = null;
		BufferedWriter bw = null;
		opsw = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
		bw = new BufferedWriter(opsw);
		try {
			bw.write(line);
			bw.newLine();
			bw.close();
		} finally {
			fos.close();
		}
	}
}
