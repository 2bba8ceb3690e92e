/*
 * Keeps one shared greenDAO DalrilorDao and uses it as a key/value cache of CacheEntry rows, with
 * cacheType as the key. Saving uses insertOrReplace; lookups and deletions by key filter on the
 * cacheType column.
 */
package com.dalrilor.views.conn.db;

import android.content.Context;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.DalrilorDao;
import com.dalrilor.views.DalrilorDaoSession;
import com.dalrilor.views.service.MyApplication;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DBHelper {
	
	private DalrilorDao dalrilorDao;// 数据库处理操作对象
	private DalrilorDaoSession mDaoSession;
	private static DBHelper instance; // 当前类的实例
	
	// 获取类的名字
	private static final String TAG = DBHelper.class.getSimpleName();
	
	/**
	 * 获取DBHelper实例
	 * */
	public static DBHelper getInstance(Context mContext){
		// The first caller's context supplies the session; contexts passed in later calls are
		// ignored.
		if(instance == null){
			instance = new DBHelper();
			instance.mDaoSession = MyApplication.getDaoSession(mContext);
			instance.dalrilorDao = instance.mDaoSession.getDalrilorDao();
		}
		return instance;
	}
	
	/**
	 * 查询数据
	 * */
	public List<CacheEntry> loadAllNote(){
		return this.dalrilorDao.loadAll();
	}

	/**
	 * 原始的查询
	 * */
	public List<CacheEntry> queryCaChe(String sql , String... selectionArgs){
		return this.dalrilorDao.queryRaw(sql , selectionArgs);
	}
	
	/**
	 * 根据Key查询Value
	 * */
	public String queryCaCheByKey(String key){
		
		QueryBuilder<CacheEntry> qb = this.dalrilorDao.queryBuilder();
		
		qb.where(com.dalrilor.views.DalrilorDao.Properties.cacheType.eq(key));
		
		String value = "";
		
		List<CacheEntry> list = qb.list();
		
		// If several rows share the key, the last one's value wins; no match gives "".
		for(CacheEntry dalrilor : list){
			value = dalrilor.getCacheValue();
		}
		
		return value;
	}
	
	/**
	 * 存入缓存
	 * */
	public long saveCaChe(Dalrilor dalrilor){
		// Returns the row id reported by insertOrReplace.
		return this.dalrilorDao.insertOrReplace(new CacheEntry(dalrilor.getCachetype(), dalrilor.getCachevalue()));
	}
	
	/**
	 * 保存数据
	 */
	public void saveCaCheLists(final List<Dalrilor> list) {
		if (list != null && !list.isEmpty()) {
			// All inserts run in one transaction, so an exception part way through leaves none of
			// them written. A null or empty list does nothing.
			this.dalrilorDao.getSession().runInTx(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						Dalrilor dalrilor = list.get(i);
						DBHelper.this.dalrilorDao.insertOrReplace(new CacheEntry(dalrilor.getCachetype(), dalrilor.getCachevalue()));
					}
				}
			});
		}
	}
	
	/**
	 * 删除所有的缓存
	 * */
	public void deleteAllCaChe(){
		this.dalrilorDao.deleteAll();
    }
	
	/**
	 * 删除特定的缓存
	 * */
	public void  deleteCaCheByKey(String key){
		DeleteQuery<CacheEntry> deletQuery = this.dalrilorDao.queryBuilder()
		.where(com.dalrilor.views.DalrilorDao.Properties.cacheType.eq(key)).buildDelete();
		// Deletes the rows in the database without detaching the entities already loaded into the
		// session's cache.
		deletQuery.executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * 删除缓存
	 * */
	public void deleteCaChe(Dalrilor dalrilor){
		// Deletes by the object's cache type, removing every row with that key.
		deleteCaCheByKey(dalrilor.getCachetype());
	}
}
