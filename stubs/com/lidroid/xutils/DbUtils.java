// Stand-in for xUtils 2.x (com.lidroid.xutils) DbUtils, obfuscated members: stores entities in an Android SQLite
// database, one table per class, columns from the c.a.b annotation and the primary key from c.a.e (String fields).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.c.c.f;
import com.lidroid.xutils.d.b;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** create(context, dbName): one instance per database file. */
	public static synchronized DbUtils a(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils utils = instances.get(path);
		if (utils == null || !utils.db.isOpen()) {
			utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(path, utils);
		}
		return utils;
	}

	/** configAllowTransaction: writes run inside a transaction. */
	public DbUtils b(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** configDebug: logs the SQL. */
	public DbUtils a(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** deleteAll(type). */
	public void a(Class<?> type) throws b {
		String table = table(type);
		try {
			createTable(type);
			if (debug) {
				Log.d(TAG, "DELETE FROM " + table);
			}
			begin();
			db.delete(table, null, null);
			commit();
		} catch (SQLException e) {
			throw new b(e);
		} finally {
			end();
		}
	}

	/** findAll(selector). */
	public <T> List<T> b(f selector) throws b {
		return query(selector.type, selector.where, selector.where == null ? null : new String[] { selector.whereArg });
	}

	/** findAll(type). */
	public <T> List<T> c(Class<T> type) throws b {
		return query(type, null, null);
	}

	/** saveOrUpdate(entity): inserts the row, replacing the one with the same id. */
	public void c(Object entity) throws b {
		Class<?> type = entity.getClass();
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> column : columns(type).entrySet()) {
				values.put(column.getKey(), (String) column.getValue().get(entity));
			}
			createTable(type);
			if (debug) {
				Log.d(TAG, "REPLACE INTO " + table(type) + " " + values);
			}
			begin();
			if (db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
				throw new b("insert failed: " + table(type));
			}
			commit();
		} catch (IllegalAccessException e) {
			throw new b(e);
		} catch (SQLException e) {
			throw new b(e);
		} finally {
			end();
		}
	}

	private <T> List<T> query(Class<?> type, String where, String[] args) throws b {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTable(type);
			if (debug) {
				Log.d(TAG, "SELECT * FROM " + table(type) + (where == null ? "" : " WHERE " + where));
			}
			Map<String, Field> columns = columns(type);
			cursor = db.query(table(type), null, where, args, null, null, null);
			while (cursor.moveToNext()) {
				java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (Map.Entry<String, Field> column : columns.entrySet()) {
					column.getValue().set(entity, cursor.getString(cursor.getColumnIndexOrThrow(column.getKey())));
				}
				@SuppressWarnings("unchecked")
				T t = (T) entity;
				list.add(t);
			}
		} catch (SQLException e) {
			throw new b(e);
		} catch (ReflectiveOperationException e) {
			throw new b(e);
		} catch (IllegalArgumentException e) {
			throw new b(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private void createTable(Class<?> type) throws b {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
		String id = idColumn(type);
		boolean first = true;
		for (String column : columns(type).keySet()) {
			sql.append(first ? "" : ", ").append('"').append(column).append("\" TEXT");
			if (column.equals(id)) {
				sql.append(" PRIMARY KEY");
			}
			first = false;
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static String idColumn(Class<?> type) {
		for (Field field : type.getDeclaredFields()) {
			com.lidroid.xutils.c.a.e id = field.getAnnotation(com.lidroid.xutils.c.a.e.class);
			if (id != null) {
				return id.a();
			}
		}
		return null;
	}

	/** Column name to field, for the fields carrying the column or id annotation; only String fields are stored. */
	private static Map<String, Field> columns(Class<?> type) throws b {
		Map<String, Field> columns = new java.util.LinkedHashMap<String, Field>();
		for (Field field : type.getDeclaredFields()) {
			com.lidroid.xutils.c.a.b column = field.getAnnotation(com.lidroid.xutils.c.a.b.class);
			com.lidroid.xutils.c.a.e id = field.getAnnotation(com.lidroid.xutils.c.a.e.class);
			if (column == null && id == null) {
				continue;
			}
			if (field.getType() != String.class) {
				throw new b("unsupported column type: " + field);
			}
			field.setAccessible(true);
			columns.put(column != null ? column.a() : id.a(), field);
		}
		if (columns.isEmpty()) {
			throw new b("no columns in " + type.getName());
		}
		return columns;
	}

	private void begin() {
		if (allowTransaction) {
			db.beginTransaction();
		}
	}

	private void commit() {
		if (allowTransaction) {
			db.setTransactionSuccessful();
		}
	}

	private void end() {
		if (allowTransaction && db.inTransaction()) {
			db.endTransaction();
		}
	}
}
