/*
 * Keeps one SQLite database per database name and maps entity classes to tables by reflection.
 * Before a query or insert, the entity's table is created when the existence check finds no row or
 * a zero count. query fills a new instance for each row, while insert writes each column value as
 * its string form. SQLite and reflection errors are rethrown as DbException carrying only the
 * message.
 */
package cn.egame.terminal.usersdk.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以注解实体读写表的数据库
 */
public class DatabaseManager {

	private static final Map<String, DatabaseManager> managers = new HashMap<String, DatabaseManager>();
	private final SQLiteDatabase db;

	private DatabaseManager(DatabaseConfig config) {
		// The version is raised to at least 1 because SQLiteOpenHelper rejects lower versions; the
		// empty onCreate and onUpgrade mean tables come only from ensureTable.
		db = new SQLiteOpenHelper(config.context, config.dbName, null, Math.max(1, config.dbVersion)) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized DatabaseManager getInstance(DatabaseConfig config) throws DbException {
		if (config == null) {
			throw new DbException("DatabaseConfig is null");
		}
		// Cached by dbName alone, so a later config with the same name gets the first manager,
		// with the first config's context and version.
		DatabaseManager manager = managers.get(config.dbName);
		if (manager == null) {
			manager = new DatabaseManager(config);
			managers.put(config.dbName, manager);
		}
		return manager;
	}

	private void ensureTable(Class table) throws DbException {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(TableSql.tableExistsSql(table), null);
			boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
			if (!exists) {
				db.execSQL(TableSql.createTableSql(table));
			}
		} catch (Exception e) {
			throw new DbException(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public <T> List<T> query(Class<T> table, SelectBuilder select) throws DbException {
		ensureTable(table);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(select.toSql(), null);
			while (cursor.moveToNext()) {
				T entity = table.newInstance();
				for (Object column : TableParser.cursorToColumns(cursor)) {
					FieldValue value = (FieldValue) column;
					// Each entity class needs a no-argument constructor and a declared field for
					// every column, or the query ends in DbException; int fields get an Integer
					// parsed from the value's string form, and null values leave the field at its
					// default.
					Field field = table.getDeclaredField(value.name);
					field.setAccessible(true);
					if (value.value != null) {
						field.set(entity, field.getType() == int.class ? Integer.valueOf(value.value.toString()) : value.value);
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void insert(Object entity) throws DbException {
		ensureTable(entity.getClass());
		ContentValues values = new ContentValues();
		for (Object column : TableParser.entityToColumns(entity)) {
			FieldValue value = (FieldValue) column;
			values.put(value.name, value.value == null ? null : value.value.toString());
		}
		if (db.insert(TableParser.getTableName(entity.getClass()), null, values) < 0) {
			throw new DbException("insert failed");
		}
	}

	public void deleteByStatement(DeleteBuilder delete) throws DbException {
		try {
			db.execSQL(delete.toSql());
		} catch (Exception e) {
			throw new DbException(e.getMessage());
		}
	}
}
