package com.renvivel.netlib.http;

import android.content.Context;
import android.net.Uri;

import com.renvivel.netlib.base.HttpCallback;

/** Runs report and tracking requests. */
public final class HttpRequestManager {

    private HttpRequestManager() {
    }

    public static void execute(HttpRequest request, HttpCallback<?> callback) {
        HttpExecutor.execute(null, request, callback);
    }

    /** Sends the (signed) URL of a tracking or report builder. */
    public static void execute(com.teltenix.net.auth.UrlAuthBuilder request, HttpCallback<?> callback) {
        NetEngine.send(request.getUrl(), new com.renvivel.netlib.base.RequestParams(), 15000, callback);
    }

    /** The URL with the app's package added (pkg=), as report hosts expect. */
    public static String decorateUrl(String url, Context context) {
        if (url == null || context == null || url.contains("pkg=")) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter("pkg", context.getPackageName()).build().toString();
    }
}
