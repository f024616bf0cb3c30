/*
 * Builds Ehcache caches that hold up to 1000 entries in memory with LRU eviction.
 */
package com.fenrevio.basementorservice.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.joda.time.Duration;

class CacheUtil {

    public static net.sf.ehcache.Cache createCache(String cacheName, Duration duration) {
        // Entries expire after the given time to live or after 3600 seconds without access,
        // whichever comes first; a one-hour duration gives a TTL of 3600 seconds.
        CacheConfiguration cacheConfig = new CacheConfiguration(cacheName, 1000)
                .memoryStoreEvictionPolicy(MemoryStoreEvictionPolicy.LRU)
                .eternal(false)
                .timeToLiveSeconds(duration.getStandardSeconds())
                .timeToIdleSeconds(minutesToSeconds(60));
        return new net.sf.ehcache.Cache(cacheConfig);
    }

    public static int minutesToSeconds(int minutes) {
        return (int) Duration.standardMinutes(minutes).getStandardSeconds();
    }

    public static int hoursToSeconds(int hours) {
        // Narrows the long to int, e.g. 2 hours gives 7200.
        return (int) Duration.standardHours(hours).getStandardSeconds();
    }

}
