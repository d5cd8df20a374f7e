package com.teltenix.cache;

/**
 * Local copies of creative resources the players can show instead of loading the URL again; it
 * shares the download map of CacheManager.
 */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public String getCachedPath(String url) {
        return CacheManager.getInstance().get(url);
    }

    public void savePath(String url, String path) {
        CacheManager.getInstance().put(url, path);
    }
}
