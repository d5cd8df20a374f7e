/*
 * Collects a URL, parameters and a timeout for HttpExecutor, which reads the package-private
 * fields; each adder and setter returns the request so calls can be chained.
 */
package com.renvivel.netlib.request;

import com.renvivel.netlib.base.RequestParam;
import com.renvivel.netlib.base.RequestParams;

import java.util.Map;

/** A config-style request: URL and params (query by default). */
public class HttpRequest {

    final String url;
    final RequestParams params = new RequestParams();
    int timeoutMs = 10000;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest addParams(Map<String, String> values) {
        if (values != null) {
            // A null map adds nothing; otherwise every entry is put as a query parameter.
            for (Map.Entry<String, String> e : values.entrySet()) params.put(e.getKey(), e.getValue(), RequestParams.ParamLocation.QUERY);
        }
        return this;
    }

    public HttpRequest addParam(String key, String value, RequestParam.Type where) {
        // Maps the type to the location of the same name through Enum.valueOf, which throws
        // IllegalArgumentException if ParamLocation has no constant with that name.
        params.put(key, value, RequestParams.ParamLocation.valueOf(where.name()));
        return this;
    }

    public HttpRequest setTimeout(int ms) {
        timeoutMs = ms;
        return this;
    }
}
