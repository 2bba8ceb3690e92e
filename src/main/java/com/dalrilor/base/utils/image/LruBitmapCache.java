/*
 * Keeps at most ten bitmaps in a LinkedHashMap, moving each evicted one into ImageLoader.softCache
 * and onto disk.
 */
package com.dalrilor.base.utils.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU缓存,使用LinkedHashMap来存储Bitmap。
 * 超出容量时把最少使用的Bitmap转到软引用缓存，并写入存储卡。
 */
final class LruBitmapCache extends LinkedHashMap<String, Bitmap> {

    LruBitmapCache(int cacheSize, float loadFactor, boolean accessOrder ) {
        super(cacheSize, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // The limit is fixed at 10, not cacheSize; when an eleventh entry is put, the eldest is
        // demoted and then removed because true is returned.
        boolean tooBig = this.size() > 10;
        if (tooBig) {
            // 降级缓存到SoftCache
            // 如果LRU队里的数量超过了Size，将最少使用的一个图片Bitmap转到SoftCache
            ImageLoader.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
            // 同时缓存至存储卡
            ImageLoader.saveBitmapToCache(eldest.getKey(), eldest.getValue());
        }
        return tooBig;
    }
}
