/*
 * Static wrappers over Android's Log that skip calls with a null tag or message; debug and info
 * also obey the enabled switch, while error always logs.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public final class Logger {

  private static int logLevel = -1;

  private static Handler handler = null;

  public static boolean enabled = true;

  static {
      String debugPath = Environment.getExternalStorageDirectory() + File.separator
          + "egame";
  }

  public static void error(String classname, String message) {
	  if (classname != null && message != null) {
		  Log.e(classname, message);
	  }
  }
  
  public static void info(String message) {
	  // Info messages always use the fixed tag LAZY rather than a caller-supplied one.
	  String classname = "LAZY";
	  if (classname != null && message != null) {
	      if (enabled) Log.i(classname, message);
	  }
  }

  public static void debug(String classname, String message) {
	  if (classname != null && message != null) {
	      if (enabled) Log.d(classname, message);
	  }
  }
}
