/*
 * Stores string values by key in a single SQLite table in the app's private database, with one
 * process-wide instance from getTnstantiation. initCommonTables must run before getValue or
 * delete, since neither of them creates the table; MApplication runs it at startup.
 */
package com.dalrilor.views.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * All values share one key/value table, dalrilor, in dalrilor.db. Every method opens and closes the
 * database itself.
 */
public class SqliteHandler {

	protected static final String GLOBAL_DATABASE = "dalrilor.db";
	/**
	 * The field is static, so every instance, including the subclass singleton, uses the context
	 * passed to the most recent constructor call.
	 */
	static Context context;

	private static SqliteHandler hander;

	public SqliteHandler(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first instance created; later calls ignore their context argument.
	 */
	public static synchronized SqliteHandler getTnstantiation(Context context) {
		 if (hander == null) {
	     hander = new SqliteHandler(context);
	     }
	     return hander;	}

	public void initCommonTables() {
		SQLiteDatabase commonDB = context.openOrCreateDatabase(GLOBAL_DATABASE,
				Context.MODE_PRIVATE, null);
		// cachetype has no unique constraint, so one key can have several rows.
		String gloabCreateSQL = "create table if not exists dalrilor (cachetype varchar(20),cachevalue text);";
		commonDB.execSQL(gloabCreateSQL);
		commonDB.close();
	}

	public String getValue(String key) {
		String value = "";
		SQLiteDatabase commonDB = context.openOrCreateDatabase(GLOBAL_DATABASE,
				Context.MODE_PRIVATE, null);

		Cursor cursor = commonDB.rawQuery(
				"SELECT * FROM dalrilor where cachetype=?", new String[] { key });
		// When a key has several rows, the last row the cursor returns wins; a missing key yields
		// the empty string.
		while (cursor.moveToNext()) {
			value = cursor.getString(cursor.getColumnIndex("cachevalue"));
		}

		cursor.close();
		commonDB.close();

		return value;
	}
	
public void delete(String key){
		
		SQLiteDatabase commonDB = context.openOrCreateDatabase(GLOBAL_DATABASE,
				Context.MODE_PRIVATE, null);
		// Removes every row stored under the key.
		commonDB.execSQL("DELETE FROM dalrilor where cachetype=?",new String[]{key});
		commonDB.close();
	}
}
