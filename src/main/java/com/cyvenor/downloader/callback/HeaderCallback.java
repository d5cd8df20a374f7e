/*
 * Callback that receives header entries one key and value at a time.
 */
package com.cyvenor.downloader.callback;

public interface HeaderCallback {
    void putHeader(String key, String value);
}
