/*
 * Runnable that saves each record of a list through the owning RecordManager's dao with
 * insert-or-replace; saveAll runs it inside one database transaction.
 */
package com.dalrilor.views.dao;

import com.dalrilor.views.CacheEntry;

import java.util.List;

/**
 * 
 * @Description   插入或者替换数据的任务
 */
class InsertTask implements Runnable {

    final RecordManager     outer;
    final List              records;

    InsertTask(RecordManager outer, List records) {
        this.outer   = outer;
        this.records = records;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (int i = 0; i < records.size(); i++) {
            CacheEntry entry = (CacheEntry) records.get(i);
            // The raw list is cast element by element, so any element that is not a CacheEntry
            // throws and the surrounding transaction does not commit.
            outer.dao.insertOrReplace(entry);
        }
    }

}
