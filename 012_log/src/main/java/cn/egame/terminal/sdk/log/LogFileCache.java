/*
 * Keeps two line-based log stores on local storage. The cached file sits in the app's private
 * files directory: writeCachedLog appends lines to it, and readCachedLogs hands each line to a
 * LogLineConsumer and then removes the file. The pending file sits under
 * LogPaths.fileDirLogPending: appendPendingLog appends to it, openPendingLogStream streams it, and
 * deletePendingLog removes it. Both append methods go through writeLine, which writes one UTF-8
 * line. I/O failures are passed to Logger rather than thrown, except when opening the pending
 * stream.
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

	public static void writeCachedLog(Context context, String params) {
		String log_filename = "egame_log_cached_file.log";
		File logFile = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + log_filename);
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				Logger.log("SDK_LOG",
						e.getLocalizedMessage());
			}
		}
		try {
			// MODE_APPEND makes each call add a line after the existing ones instead of truncating
			// the file.
			FileOutputStream fos = context.openFileOutput(log_filename,
					Context.MODE_APPEND);// open a file to append.
			writeLine(fos, params);
			fos.close();
		} catch (FileNotFoundException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		}
	}

	public static void readCachedLogs(Context context,
			LogLineConsumer logLineConsumer) {
		String log_filename = "egame_log_cached_file.log";
		File logFile = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + log_filename);
		if (!logFile.exists()) {
			return;
		}
		BufferedReader reader = null;
		try {
			FileInputStream fis = context.openFileInput(log_filename);
			// Read the whole file into memory first, then read it line by
			// line from there.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len = 0;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}

			// The input is closed before any line reaches the consumer, so the file can be deleted
			// afterwards; memory use grows with file size.
			fis.close();
			byte[] bytes = baos.toByteArray();
			baos.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			// No charset is given, so the platform default is used; on Android that is UTF-8,
			// which matches writeLine.
			reader = new BufferedReader(new InputStreamReader(bais));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line comes without its terminator, and empty lines are passed on too.
				logLineConsumer.onLine(line);
			}
			reader.close();
			reader = null;
			
			// Deletion happens only after every line was consumed; if the consumer throws, the
			// file keeps its lines. When delete fails, renaming to the "_tmp" name moves it aside
			// so a later read does not replay the same lines.
			if (!logFile.delete()) {
				File new_logFile = new File(
						logFile.getAbsolutePath() + "_tmp");
				logFile.renameTo(new_logFile);
				// try to remove the file.
				logFile.delete();
			}
		} catch (FileNotFoundException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		} finally {
			// The reader is still non-null only when an exception came after it was built, so the
			// normal path is not closed twice.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.log("SDK_LOG",
							e.getLocalizedMessage());
				}
			}
		}
	}

	public static void appendPendingLog(Context context, String params) {
		if (TextUtils.isEmpty(params)) {
			return;
		}
		File dir = new File(LogPaths.fileDirLogPending);
		if (!dir.exists()) {
			dir.mkdirs();
		} else if (!dir.isDirectory()) {
			dir.delete();
			dir.mkdirs();
		}
		File file = new File(LogPaths.fileDirLogPending + File.separator
				+ "egame_lcpf.log");
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			writeLine(fos, params);
			fos.close();
		} catch (FileNotFoundException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("SDK_LOG",
					e.getLocalizedMessage());
		}
	}
	
	/**
	 * Throws FileNotFoundException when nothing has been appended yet; the caller owns the
	 * returned stream and must close it.
	 */
	public static InputStream openPendingLogStream() throws FileNotFoundException{
		File file = new File(LogPaths.fileDirLogPending + File.separator
				+ "egame_lcpf.log");
		return new FileInputStream(file);
	}
	
	public static boolean deletePendingLog(){
		File file = new File(LogPaths.fileDirLogPending + File.separator
				+ "egame_lcpf.log");
		// Returns false when the file is absent or cannot be removed.
		return file.delete();
	}

	private static void writeLine(FileOutputStream fos, String line)
			throws IOException {
		OutputStreamWriter osr = null;
		BufferedWriter writer = null;
		osr = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
		writer = new BufferedWriter(osr);
		writer.write(line);
		writer.newLine();
		// Closing the writer also closes fos, so callers' later fos.close() has nothing left to
		// do.
		writer.close();
	}

}
