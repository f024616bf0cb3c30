/*
 * Keeps cached objects in one Ehcache region named entities.cache, created on first use with a
 * one-hour time to live. getObject and putObject both reach it through getOrCreateCache.
 */
package com.fenrevio.basementorservice.cache;

import java.io.Serializable;

import org.joda.time.Duration;
import org.springframework.cache.Cache;
import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.stereotype.Component;

@Component
public class CacheEntityManager {

    private final EhCacheCacheManager cacheManager;

    private static final int DEFAULT_CACHE_DURATION_HOURS = 1;
    private static final String CACHE_NAME = "entities.cache";

    public CacheEntityManager(EhCacheCacheManager spring3EhCacheCacheManager) {
        this.cacheManager = spring3EhCacheCacheManager;
    }

    /**
     * Synchronized and re-checked under the lock, so concurrent first calls add the region only
     * once; does nothing when no Ehcache manager is available.
     */
    public synchronized void createCache(String name) {
        if (cacheManager != null && cacheManager.getCacheManager() != null) {
            if (cacheManager.getCache(name) != null) {
                return;
            }
            cacheManager.getCacheManager().addCache(CacheUtil.createCache(name, Duration.standardHours(DEFAULT_CACHE_DURATION_HOURS)));
        }
    }

    public Cache getOrCreateCache(String name) {
        Cache cache = cacheManager.getCache(name);
        if (cache == null) {
            createCache(name);
        }
        return cacheManager.getCache(name);
    }

    public <T> T getObject(Serializable name, Class<T> type) {
        Cache cache = getOrCreateCache(CACHE_NAME);
        // Returns null when the key is absent; Spring's Cache.get throws if the stored value is
        // not of the requested type.
        return cache.get(name, type);
    }

    public void putObject(Serializable name, Object value) {
        Cache cache = getOrCreateCache(CACHE_NAME);
        cache.put(name, value);
    }

}
