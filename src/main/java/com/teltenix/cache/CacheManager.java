package com.teltenix.cache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map of downloaded creatives: request URL to local file path.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final ConcurrentHashMap<String, String> paths = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String url, String path) {
        if (url != null && path != null) {
            paths.put(url, path);
        }
    }

    /** The local file of a URL, or null when it was never downloaded or the file is gone. */
    public String get(String url) {
        if (url == null) {
            return null;
        }
        String path = paths.get(url);
        if (path != null && !new File(path).isFile()) {
            paths.remove(url);
            return null;
        }
        return path;
    }
}
