/*
 * Plain entity holding one cache row as a type key and its value. DalrilorDao maps cacheType to
 * the unique, non-null CACHETYPE column and cacheValue to the nullable CACHEVALUE column.
 */
package com.dalrilor.views;

/**
 * Entity mapped to table "DALRILOR".
 */
public class CacheEntry {

    private String cacheType;
    private String cacheValue;

    /**
     * Leaves both fields null, so cacheType must be set before the entity is inserted, because
     * bindValues binds it without a null check.
     */
    public CacheEntry() {
    }

    public CacheEntry(String cacheType, String cacheValue) {
        this.cacheType = cacheType;
        this.cacheValue = cacheValue;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

}
