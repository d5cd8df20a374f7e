package com.cyvenor.ad;

/**
 * What the ad data service knows of a creative: its size and how much of it is local.
 */
public class AdResult {
    private final long totalSize;
    private final long cachedSize;

    public AdResult(long totalSize, long cachedSize) {
        this.totalSize = totalSize;
        this.cachedSize = cachedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCachedSize() {
        return cachedSize;
    }
}
