package com.dalrilor.base.net.cache;

import com.dalrilor.views.CacheEntry;

import java.util.List;

/**
 * Meant to run inside runInTx. Each element must be a CacheEntry; otherwise the cast throws and
 * the whole transaction rolls back.
 */
class BatchInsertTask implements Runnable {
	final DalrilorDbManager manager;
	final List list;

	BatchInsertTask(DalrilorDbManager manager, List list) {
		this.manager = manager;
		this.list = list;
	}

	@Override
    public void run() {
        for (int i = 0; i < list.size(); i++) {
        	CacheEntry cr = (CacheEntry) list.get(i);
        	manager.dao.insertOrReplace(cr);
        }
    }

}
