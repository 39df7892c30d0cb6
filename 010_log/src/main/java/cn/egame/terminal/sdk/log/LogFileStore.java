/*
 * Manages two files. One is a private cache file of parameter lines in the app files directory,
 * appended one line per record and replayed then deleted by readCacheFile. The other is
 * egame_lcpf.log under LogPaths.logDir, appended by appendLogFile, streamed out for upload and
 * deleted afterward. writeLine writes one UTF-8 line and closes the stream it is given.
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

public class LogFileStore {

	public static void writeCacheFile(Context context, String params) {
		final String fname = "egame_log_cached_file.log";

		File f = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + fname);
		// A failed createNewFile is only logged, since openFileOutput below creates the file
		// itself.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Logger.log("EGAME_LOG", e.getLocalizedMessage());
			}
		}

		FileOutputStream fout = null;
		try {
			// MODE_APPEND keeps earlier lines, so each call adds exactly one record.
			fout = context.openFileOutput(fname, Context.MODE_PRIVATE
					| Context.MODE_APPEND);
			writeLine(fout, params);
			fout.close();
		} catch (FileNotFoundException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		}
	}

	/**
	 * Reads the whole file into memory, then passes each line to the callback in order. The file
	 * is deleted only after every line was delivered without an IOException; otherwise it is kept.
	 */
	public static void readCacheFile(Context context, Callback callback) {
		final String fname = "egame_log_cached_file.log";
		File f = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + fname);
		if (!f.exists()) {
			return;
		}
		InputStream in = null;
		ByteArrayInputStream bis = null;
		InputStreamReader inReader = null;
		BufferedReader reader = null;
		try {
			in = context.openFileInput(fname);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];

			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			byte[] content = out.toByteArray();
			out.close();

			bis = new ByteArrayInputStream(content);
			inReader = new InputStreamReader(bis);
			reader = new BufferedReader(inReader);

			String line = null;
			while ((line = reader.readLine()) != null) {
				callback.onReceive(line);
			}
			f.delete();
		} catch (FileNotFoundException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.log("EGAME_LOG", e.getLocalizedMessage());
				}
			}
		}

	}

	public static void appendLogFile(Context context, String log) {
		if (TextUtils.isEmpty(log)) {
			return;
		}

		File logRoot = new File(LogPaths.logDir);
		if (!logRoot.exists()) {
			logRoot.mkdirs();
		} else if (!logRoot.isDirectory()) {
			logRoot.delete();
			logRoot.mkdirs();
		}

		File file = new File(LogPaths.logDir + File.separator
				+ "egame_lcpf.log");

		FileOutputStream out = null;
		try {
			// Opened in append mode, so each call adds one line to the existing log.
			out = new FileOutputStream(file, true);
			LogFileStore.writeLine(out, log);
			out.close();
		} catch (FileNotFoundException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.log("EGAME_LOG", e.getLocalizedMessage());
		}
	}

	/**
	 * Throws FileNotFoundException when no error log exists; uploadLogFile passes it on to
	 * uploadCache.
	 */
	public static InputStream openLogFileStream() throws FileNotFoundException {
		File file = new File(LogPaths.logDir + File.separator
				+ "egame_lcpf.log");
		return new FileInputStream(file);
	}

	public static boolean deleteLogFile() {
		File file = new File(LogPaths.logDir + File.separator
				+ "egame_lcpf.log");
		return file.delete();
	}

	/**
	 * Closing bw also closes the underlying stream, and the finally block closes out even when the
	 * write fails.
	 */
	private static void writeLine(FileOutputStream out, String content)
			throws IOException {
		OutputStreamWriter writer = null;
		BufferedWriter bw = null;
		writer = new OutputStreamWriter(out, Charset.forName("UTF-8"));
		bw = new BufferedWriter(writer);
		try {
			bw.write(content);

			bw.newLine();

			bw.close();
		} finally {
			out.close();
		}
	}

}
