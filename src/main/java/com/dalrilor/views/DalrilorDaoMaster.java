/*
 * Entry point for schema version 3. The constructor registers DalrilorDao, and newSession or
 * createSession then builds a DalrilorDaoSession that shares this database and DAO config map. The
 * nested helpers create the table when the database is first opened, and DevOpenHelper handles an
 * upgrade by dropping and recreating the table, which erases every cached row.
 */
package com.dalrilor.views;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DalrilorDaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed both to the master and to SQLiteOpenHelper, so raising it runs
     * onUpgrade on databases created with an older version.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DalrilorDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DalrilorDao.dropTable(db, ifExists);
    }

    public DalrilorDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each session clones its config from, so it has to
        // happen before any session exists.
        registerDaoClass(DalrilorDao.class);
    }
    
    public DalrilorDaoSession newSession() {
        // The default session uses a session-wide identity scope; the overload below lets callers
        // choose another scope type.
        return new DalrilorDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DalrilorDaoSession createSession() { return newSession(); }

    public DalrilorDaoSession newSession(IdentityScopeType type) {
        return new DalrilorDaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)} -
     */
    public static abstract class DalrilorOpenHelper extends SQLiteOpenHelper {

        public DalrilorOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new database, where the table cannot
            // exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends DalrilorOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
