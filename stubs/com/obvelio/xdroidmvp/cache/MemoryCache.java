/* Stand-in for the xdroidmvp in-memory cache: a process-wide key/value map. */
package com.obvelio.xdroidmvp.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());

    public static MemoryCache getInstance() {
        return instance;
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
