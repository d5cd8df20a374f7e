/*
 * Passes a RequestBuilder's URL and params to NetEngine.send with a fixed timeout of 10000, and
 * NetEngine reports the outcome to the given callback.
 */
package com.renvivel.netlib.request;

import android.content.Context;

import com.renvivel.netlib.base.RequestCallback;
import com.renvivel.netlib.http.NetEngine;

/** Sends {@link RequestBuilder} requests. */
public final class HttpClient {

    private HttpClient() {
    }

    public static void send(Context context, RequestBuilder request, RequestCallback<?> callback) {
        NetEngine.send(request.url, request.params, 10000, callback);
    }
}
