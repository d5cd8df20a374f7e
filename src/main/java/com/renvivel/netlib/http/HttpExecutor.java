/*
 * Sends an HttpRequest by handing its URL, params and timeout to NetEngine, which calls back on
 * the main thread.
 */
package com.renvivel.netlib.http;

import android.content.Context;

import com.renvivel.netlib.base.HttpCallback;

/** Runs {@link HttpRequest}s. */
public final class HttpExecutor {

    private HttpExecutor() {
    }

    public static void execute(Context context, HttpRequest request, HttpCallback<?> callback) {
        NetEngine.send(request.url, request.params, request.timeoutMs, callback);
    }
}
