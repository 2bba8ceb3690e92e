// Stand-in for xUtils 2.x (com.lidroid.xutils) DbUtils: stores entities in an Android SQLite database, one table per
// class, columns from the Column annotation and the primary key from Id (String fields).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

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

	/** One instance per database file. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils utils = instances.get(path);
		if (utils == null || !utils.db.isOpen()) {
			utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(path, utils);
		}
		return utils;
	}

	/** Writes run inside a transaction. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** Logs the SQL. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void deleteAll(Class<?> type) throws DbException {
		String table = table(type);
		try {
			// Creates the table first here; in xUtils 2.x deleteAll returns at once when the table
			// does not exist.
			createTable(type);
			if (debug) {
				Log.d(TAG, "DELETE FROM " + table);
			}
			begin();
			db.delete(table, null, null);
			commit();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	/**
	 * A missing table yields an empty list here, since query creates it; xUtils 2.x findAll
	 * returns null for a table not yet created.
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector.type, selector.where, selector.where == null ? null : new String[] { selector.whereArg });
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null, null);
	}

	/** Inserts the row, replacing the one with the same id. */
	public void saveOrUpdate(Object entity) throws DbException {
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
				throw new DbException("insert failed: " + table(type));
			}
			commit();
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	private <T> List<T> query(Class<?> type, String where, String[] args) throws DbException {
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
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} catch (IllegalArgumentException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private void createTable(Class<?> type) throws DbException {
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
			Id id = field.getAnnotation(Id.class);
			if (id != null) {
				return id.column();
			}
		}
		return null;
	}

	/** Column name to field, for the fields carrying the column or id annotation; only String fields are stored. */
	private static Map<String, Field> columns(Class<?> type) throws DbException {
		Map<String, Field> columns = new java.util.LinkedHashMap<String, Field>();
		for (Field field : type.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			Id id = field.getAnnotation(Id.class);
			if (column == null && id == null) {
				continue;
			}
			if (field.getType() != String.class) {
				throw new DbException("unsupported column type: " + field);
			}
			field.setAccessible(true);
			columns.put(column != null ? column.column() : id.column(), field);
		}
		if (columns.isEmpty()) {
			throw new DbException("no columns in " + type.getName());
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
