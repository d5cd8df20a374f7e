/*
 * Builds a request for NetEngine from a URL, a timeout and params placed by location; the setters
 * return this, so calls can be chained.
 */
package com.renvivel.netlib.http;

import com.renvivel.netlib.base.RequestParams;

/** A GET (or, with body params, POST) request: URL, timeout and params. */
public class HttpRequest {

    final String url;
    /**
     * Milliseconds; NetEngine applies it to both connecting and each read.
     */
    int timeoutMs = 10000;
    final RequestParams params = new RequestParams();

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest setTimeout(int ms) {
        timeoutMs = ms;
        return this;
    }

    public HttpRequest addParam(String key, Object value, RequestParams.ParamLocation where) {
        params.put(key, value, where);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public RequestParams getParams() {
        return params;
    }
}
