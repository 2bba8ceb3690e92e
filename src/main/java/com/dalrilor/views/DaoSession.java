package com.dalrilor.views;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dalrilorDaoConfig;

    private final DalrilorDao dalrilorDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned, so this session's identity scope is not shared with other
        // sessions. The map must hold DalrilorDao.class, or this line throws.
        dalrilorDaoConfig = daoConfigMap.get(DalrilorDao.class).clone();
        dalrilorDaoConfig.initIdentityScope(type);

        dalrilorDao = new DalrilorDao(dalrilorDaoConfig, this);

        registerDao(CacheEntry.class, dalrilorDao);
    }

    /**
     * Empties only the in-memory identity scope; stored rows are untouched.
     */
    public void clear() {
        dalrilorDaoConfig.getIdentityScope().clear();
    }

    public DalrilorDao getDalrilorDao() {
        return dalrilorDao;
    }

}
