/*
 * Lazily created single instance that wraps the greenDAO DalrilorDao for CacheEntry rows. The rows
 * act as a key-value cache keyed by the cacheType column. getInstance gets the session from
 * MyApplication on its first call, and every other method goes through the dao field, which
 * InsertTask also reads from the same package.
 */
package com.dalrilor.views.dao;

import android.content.Context;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.views.DalrilorDao;
import com.dalrilor.views.DalrilorDaoSession;
import com.dalrilor.views.service.MyApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 
 * @category 主要是对数据库操作的 一些方法 ， 主要是封住dao层提供的操作方法,便于调用
 */
public class RecordManager {

    private static final String tag = RecordManager.class.getSimpleName();
    /**
     * Package-private so InsertTask can write through it.
     */
    DalrilorDao dao;
    private DalrilorDaoSession daoSession;
    private static RecordManager instance;

    /**
     * The context is used only on the first call to get the dao session; later calls return the
     * existing instance and ignore ctx.
     */
    public static RecordManager getInstance(Context ctx) {
        if (null == instance) {
            instance =new RecordManager();
            instance.daoSession =MyApplication.getDaoSession(ctx);
            instance.dao =instance.daoSession.getDalrilorDao();
        }
        return instance;
    }

    /**
     * 查询所有的记录
     * 
     * @return
     */
    public List<CacheEntry> loadAll() {
        return dao.loadAll();
    }

    /**
     * 执行sql 查询的语句
     * 
     * @param where where的条件
     * @param selectionArg 查询的参数的占位符
     * @return 返回 集合
     */
    public List<CacheEntry> queryRaw(String where, String... selectionArg) {
        // The where text is appended by greenDAO to its own select of the table, and each ?
        // placeholder takes the next selectionArg.
        return dao.queryRaw(where, selectionArg);
    }

    /**
     * 利用queryBuilder 条件查询出对应名称的name值
     * @param cacheType 条件   
     * @return 返回在缓存取出的值
     */
    public String findName(String cacheType) {
        // Returns "" when no row matches the given cacheType.
        String name = "";
        QueryBuilder<CacheEntry> qb =dao.queryBuilder();
        qb.where(DalrilorDao.Properties.cacheType.eq(cacheType));

        List<CacheEntry> results = qb.list();
        // If several rows share the type, the loop keeps overwriting, so the value of the last row
        // in query order wins; for rows A then B, B's value is returned.
        for (CacheEntry cache : results) {
            name =cache.getCacheValue();
        }

        return name;
    }

    /**
     * 插入或者替换
     * @param record
     * @return 返回插入成功的行号
     */
    public long save(CacheEntry record) {
        // Replaces any row with the same key and returns the row id that greenDAO reports.
        return dao.insertOrReplace(record);
    }

    /**
     * 批量插入或者修改的操作 
     * @param appInfos
     */
    public void saveAll(List<CacheEntry> appInfos) {
        // Null or empty input returns before any transaction is opened.
        if (null == appInfos || appInfos.isEmpty())
            return;
        // runInTx commits all rows together or none of them if an insert throws.
        dao.getSession().runInTx(new InsertTask(this, appInfos));
    }

    /**
     * 删除所有的
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * 按 cacheType 抹去表中相应的数据
     * @param cacheType 传入的 cacheType 
     */
    public void deleteByKey(String cacheType) {
        QueryBuilder<CacheEntry> qb =dao.queryBuilder();
        // Deletes the matching rows in the database but leaves any CacheEntry objects already
        // loaded in the session's identity scope, so they can still be returned from that cache.
        qb.where(DalrilorDao.Properties.cacheType.eq(cacheType)).buildDelete()
        .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除表中指定的记录
     * @param cacheEntry 要删除的记录 
     */
    public void delete(CacheEntry cacheEntry) {
        // Deletes by the entity's key, so the entry must carry the key of a stored row.
        dao.delete(cacheEntry);
    }

}
