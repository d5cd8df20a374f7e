package com.cyvenor.task;

import android.content.Context;

/** The request runner under the name the downloader uses. */
public class HttpRequester extends HttpRequest {

    public HttpRequester(Context context, RequestQueue2 queue, String userAgent) {
        super(context, queue, userAgent);
    }
}
