package com.dalrilor.views;

/**
 * Plain holder of a cache type and value, both strings; DBHelper stores it in DalrilorDao as a CacheEntry.
 */
public class Dalrilor {

    private String cachetype;
    private String cachevalue;

    public Dalrilor() {
    }

    public Dalrilor(String cachetype, String cachevalue) {
        this.cachetype = cachetype;
        this.cachevalue = cachevalue;
    }

    public String getCachetype() {
        return cachetype;
    }

    public void setCachetype(String cachetype) {
        this.cachetype = cachetype;
    }

    public String getCachevalue() {
        return cachevalue;
    }

    public void setCachevalue(String cachevalue) {
        this.cachevalue = cachevalue;
    }

}
