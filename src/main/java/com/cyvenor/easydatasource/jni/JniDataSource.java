package com.cyvenor.easydatasource.jni;

/**
 * The native ad data source (P2P/cache reader) that {@link com.cyvenor.ad.AdProxy} can hold. This
 * build has no native library: the proxy reads through its {@code AdService} delegate only.
 */
public class JniDataSource {
}
