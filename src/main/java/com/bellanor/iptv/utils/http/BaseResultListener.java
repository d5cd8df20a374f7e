/*
 * Callback pair that reports either a typed result or an exception, each tagged with a requestId.
 */
package com.bellanor.iptv.utils.http;

public interface BaseResultListener<T> {

    void onResultSuccess(int requestId,T result);

    void onResultFailed(int requestId, Exception e);
}
