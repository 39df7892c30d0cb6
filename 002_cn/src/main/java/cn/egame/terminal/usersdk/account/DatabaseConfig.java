/*
 * Holds the database name, version (1 by default) and application context. setDebug switches DbLog
 * on or off globally.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

public class DatabaseConfig {
	final Context context;
	final String dbName;
	public int dbVersion = 1;

	public DatabaseConfig(Context context, String dbName) {
		this.context = context.getApplicationContext();
		this.dbName = dbName;
	}

	public void setDebug(boolean debug) {
		DbLog.enabled = debug;
	}
}
