/*
 * Log directory: an egame folder under external storage, resolved at class load.
 */
package cn.egame.terminal.sdk.log;

import android.os.Environment;

import java.io.File;

public class LogPaths {
	
	public static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + "egame";

}
