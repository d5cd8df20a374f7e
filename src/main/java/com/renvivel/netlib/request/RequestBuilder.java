package com.renvivel.netlib.request;

import com.renvivel.netlib.base.RequestParams;

import java.util.Map;

/** An ad request: URL, headers (addParams) and query params (applyParams). */
public class RequestBuilder {

    final String url;
    final RequestParams params = new RequestParams();

    public RequestBuilder(String url) {
        this.url = url;
    }

    /** Adds the values as headers. */
    public RequestBuilder addParams(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) params.put(e.getKey(), e.getValue(), RequestParams.ParamType.HEADER);
        }
        return this;
    }

    /** Adds the values to the query. */
    public RequestBuilder applyParams(Map<String, String> query) {
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) params.put(e.getKey(), e.getValue(), RequestParams.ParamType.QUERY);
        }
        return this;
    }

    public RequestBuilder addParam(String key, String value, RequestParams.ParamType where) {
        params.put(key, value, where);
        return this;
    }
}
