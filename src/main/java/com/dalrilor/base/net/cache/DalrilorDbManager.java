/*
 * Wraps a greenDAO DalrilorDao over CacheEntry rows, used as a key-value cache in which cacheType
 * is the key and cacheValue the value. getInstance builds one shared manager on its first call
 * from the static DaoSession, which in turn lazily creates the static DaoMaster; later calls
 * ignore their context. Single and batch saves both use insertOrReplace, and saveAll runs a batch
 * inside one session transaction through BatchInsertTask.
 */
package com.dalrilor.base.net.cache;

import android.content.Context;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.views.DalrilorDao;
import com.dalrilor.views.DalrilorDaoMaster;
import com.dalrilor.views.DalrilorDaoSession;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DalrilorDbManager {
	private static final String TAG = DalrilorDbManager.class.getSimpleName();

	DalrilorDao dao;

	private static DalrilorDbManager instance;

	public static DalrilorDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DalrilorDbManager();

			instance.session = getDaoSession(context);
			instance.dao = instance.session.getDalrilorDao();
		}

		return instance;
	}

	private DalrilorDaoSession session;

	private static DalrilorDaoMaster daoMaster;
	private static DalrilorDaoSession daoSession;

	public static DalrilorDaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DalrilorDaoMaster.DevOpenHelper helper = new DalrilorDaoMaster.DevOpenHelper(
					context, "dalrilor2", null);
			// getWritableDatabase opens or creates the database right away, on the calling thread.
			daoMaster = new DalrilorDaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	public static DalrilorDaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			daoSession = daoMaster.createSession();
		}
		return daoSession;
	}

	public List<CacheEntry> loadAll() {
		return dao.loadAll();
	}
	
	public List<CacheEntry> queryRaw(String where, String... selectionArg) {
		return dao.queryRaw(where, selectionArg);
	}

	/**
	 * Returns "" when no row matches; when several rows share the key, the loop overwrites value
	 * each time, so the last row in list order wins, and a row whose cacheValue is null yields
	 * null.
	 */
	public String getValue(String key) {
		String value = "";

		QueryBuilder<CacheEntry> qb = dao.queryBuilder();
		qb.where(DalrilorDao.Properties.cacheType.eq(key));

		List<CacheEntry> datas = qb.list();
		for (CacheEntry cr : datas) {
			value = cr.getCacheValue();
		}

		return value;
	}

	public long save(CacheEntry cr) {
		return dao.insertOrReplace(cr);
	}

	/**
	 * Null or empty input returns before any transaction is opened.
	 */
	public void saveAll(List<CacheEntry> datas) {
		if (datas == null || datas.isEmpty())
			return;

		dao.getSession().runInTx(new BatchInsertTask(this, datas));
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	public void deleteByKey(String key) {
		QueryBuilder<CacheEntry> qb = dao.queryBuilder();
		qb.where(DalrilorDao.Properties.cacheType.eq(key));

		DeleteQuery<CacheEntry> dq = qb.buildDelete();
		// Removes rows in the database only. CacheEntry objects already held in the session cache
		// stay attached.
		dq.executeDeleteWithoutDetachingEntities();
	}
	
	public void delete(CacheEntry cr) {
		dao.delete(cr);
	}

}
