/*
 * Passes an HttpRequest's URL, params and its own timeout (10000 unless setTimeout changed it) to
 * NetEngine.send, which reports the outcome to the callback.
 */
package com.renvivel.netlib.request;

import android.content.Context;

import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.http.NetEngine;

/** Runs config-style {@link HttpRequest}s. */
public final class HttpExecutor {

    private HttpExecutor() {
    }

    public static void execute(Context context, HttpRequest request, HttpCallback<?> callback) {
        NetEngine.send(request.url, request.params, request.timeoutMs, callback);
    }
}
