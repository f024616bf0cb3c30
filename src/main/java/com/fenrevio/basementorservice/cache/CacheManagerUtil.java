/*
 * Inspects and empties caches of the default JCache provider, asking Caching for that provider's
 * default manager on every call.
 */
package com.fenrevio.basementorservice.cache;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;

import org.springframework.stereotype.Component;

@Component
public class CacheManagerUtil {

    private CacheManager getCacheManager() {
        CachingProvider provider = Caching.getCachingProvider();
        return provider.getCacheManager();
    }

    public <Z, T> javax.cache.Cache<Z, T> getCache(String cacheName) {
        // Unchecked cast: the key and value types are whatever the caller asks for and are not
        // verified against the cache.
        return (Cache<Z, T>) getCacheManager().getCache(cacheName);
    }

    public List<String> getCachesNames() {
        return StreamSupport.stream(getCacheManager().getCacheNames().spliterator(), false).collect(Collectors.toList());
    }

    /**
     * Despite the name, returns the entries themselves; their count is the list size.
     */
    public List<Object> getCacheSize(String cacheName) {
        return Lists.newArrayList(getCache(cacheName).iterator());
    }

    /**
     * Only clears entries and reloads nothing; the no-argument form does this for every cache the
     * manager names.
     */
    public void reloadCache(String nome) {
        getCache(nome).clear();
    }

    public void reloadCache() {
        for (String cachesName : getCachesNames()) {
            reloadCache(cachesName);
        }
    }

}
