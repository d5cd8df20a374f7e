package com.renvivel.netlib.request;

import com.renvivel.netlib.base.RequestParams;

import java.util.Map;

/** An ad request: URL, its request params (addParams) and the config's extra query params (applyParams). */
public class RequestBuilder {

    final String url;
    final RequestParams params = new RequestParams();

    public RequestBuilder(String url) {
        this.url = url;
    }

    /** Adds the request's params (ids, device, screen) to the query. */
    public RequestBuilder addParams(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) params.put(e.getKey(), e.getValue(), RequestParams.ParamType.QUERY);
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
