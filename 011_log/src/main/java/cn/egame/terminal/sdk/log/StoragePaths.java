/*
 * Log directory path: an "egame" folder at the external storage root, computed once at class load.
 */
package cn.egame.terminal.sdk.log;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

	public final static String logDirectory = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "egame";

}
