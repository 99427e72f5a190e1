/*
 * Lazily builds one shared Media3 disk cache in the app cache folder and lets callers release it.
 */
package com.alrotix.fileencryptgg.video;

import android.content.Context;

import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

public class CacheManager {
    private static SimpleCache cache;

    public static synchronized SimpleCache getInstance(Context context) {
        if (cache == null) {
            File cacheDir = new File(context.getCacheDir(), "exo_cache");
            // Caps the cache at 104,857,600 bytes, evicting the least recently used data first.
            cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024)); // 100MB cache
        }
        return cache;
    }

    public static synchronized void release() {
        if (cache != null) {
            cache.release();
            // Clearing the field lets the next getInstance build a fresh cache.
            cache = null;
        }
    }
}
