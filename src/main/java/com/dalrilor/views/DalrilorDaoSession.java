package com.dalrilor.views;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DalrilorDaoSession extends AbstractDaoSession {

    private final DaoConfig DalrilorDaoConfig;

    private final DalrilorDao DalrilorDao;

    public DalrilorDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays out of the master's map. If
        // DalrilorDao is unregistered, get returns null and this throws.
        DalrilorDaoConfig = daoConfigMap.get(DalrilorDao.class).clone();
        DalrilorDaoConfig.initIdentityScope(type);

        DalrilorDao = new DalrilorDao(DalrilorDaoConfig, this);

        // Registering under CacheEntry routes generic session calls for that entity to this DAO.
        registerDao(CacheEntry.class, DalrilorDao);
    }
    
    public void clearIdentityScope() {
        DalrilorDaoConfig.getIdentityScope().clear();
    }

    public DalrilorDao getDalrilorDao() {
        return DalrilorDao;
    }

}
