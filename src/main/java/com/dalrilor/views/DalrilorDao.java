/*
 * A greenDAO accessor that turns CacheEntry objects into statement bindings and cursor rows into
 * CacheEntry objects for the DALRILOR table. The entity has no key: the key type is Void and every
 * key method returns null, while rows are kept distinct by the UNIQUE CACHETYPE column. Column
 * position 0 is cacheType and 1 is cacheValue in Properties, createTable, bindValues and both
 * readEntity methods, and these must stay in step.
 */
package com.dalrilor.views;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DALRILOR".
*/
public class DalrilorDao extends AbstractDao<CacheEntry, Void> {

    public static final String TABLENAME = "DALRILOR";


    /**
     * The ordinals 0 and 1 are the column offsets that readEntity adds to its cursor offset; the
     * last argument is the SQL column name.
     */
    public static class Properties {
        public final static Property cacheType = new Property(0, String.class, "cachetype", false, "CACHETYPE");
        public final static Property cacheValue = new Property(1, String.class, "cachevalue", false, "CACHEVALUE");
    }


    public DalrilorDao(DaoConfig config) {
        super(config);
    }
    
    public DalrilorDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS 'DALRILOR' (...), which
        // succeeds on an existing table; with false, SQLite rejects a second creation.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DALRILOR' (" + //
                "'CACHETYPE' TEXT NOT NULL UNIQUE ," + // 0: cacheType
                "'CACHEVALUE' TEXT);"); // 1: cacheValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DALRILOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CacheEntry entity) {
        // Clearing is needed because a reused statement would otherwise keep the previous entity's
        // value in slot 2 when this cacheValue is null; an unbound slot inserts NULL.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCacheType());
 
        String cacheValue = entity.getCacheValue();
        if (cacheValue != null) {
            stmt.bindString(2, cacheValue);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CacheEntry readEntity(Cursor cursor, int offset) {
        // The offset lets the row start at any column of a wider cursor, and a NULL value column
        // becomes a null cacheValue.
        CacheEntry entity = new CacheEntry( //
            cursor.getString(offset + 0), // cacheType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // cacheValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CacheEntry entity, int offset) {
        entity.setCacheType(cursor.getString(offset + 0));
        entity.setCacheValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CacheEntry entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CacheEntry entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
