/*
 * Adds saving to the key/value store, with its own singleton separate from SqliteHandler's. Both
 * share the same static context and the same table.
 */
package com.dalrilor.views.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDBHandler extends SqliteHandler {

	private static UserDBHandler handler;

	/**
	 * Hides SqliteHandler.getTnstantiation, so calls through this class get the UserDBHandler
	 * singleton, typed as the base class.
	 */
	public static SqliteHandler getTnstantiation(Context context) {
		return getTnstantiation_2(context);
	}

	protected UserDBHandler(Context ctx) {
		super(ctx);
	}

	public static synchronized UserDBHandler getTnstantiation_2(Context context) {
		if (handler == null) {
			handler = new UserDBHandler(context);
		}
		return handler;
	}

	public void save(String key, String value) {
		SQLiteDatabase commonDB = context.openOrCreateDatabase(GLOBAL_DATABASE,
				Context.MODE_PRIVATE, null);
		Cursor cursor = commonDB.rawQuery(
				"SELECT * FROM dalrilor where cachetype=?", new String[] { key });
		// When rows exist for the key, the same update runs once per matching row, each time
		// setting all of them to value; otherwise one row is inserted.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String sql = "update dalrilor set cachevalue=? where cachetype=?";
				commonDB.execSQL(sql, new String[] { value, key });
			}
		} else {
			String sql = "insert into dalrilor(cachetype,cachevalue)values(?,?)";

			commonDB.execSQL(sql, new String[] { key, value });
		}
		cursor.close();
		commonDB.close();
	}
}
