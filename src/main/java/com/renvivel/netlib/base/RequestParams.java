/*
 * Collects request parameters into three insertion-ordered maps for query, form body and headers,
 * which NetEngine reads through the getters to build the URL, the POST body and the request
 * headers.
 */
package com.renvivel.netlib.base;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters of a request by where they go: query, form body or header. */
public class RequestParams {

    public enum ParamLocation {
        QUERY, BODY, HEADER
    }

    /** The same places under the name request builders use. */
    public enum ParamType {
        /**
         * Converted to ParamLocation by constant name, so both enums must keep the same names.
         */
        QUERY, BODY, HEADER
    }

    final Map<String, String> query = new LinkedHashMap<String, String>();
    final Map<String, String> body = new LinkedHashMap<String, String>();
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void put(String key, Object value, ParamLocation where) {
        // A null value is stored as ""; a repeated key overwrites its value but keeps its first
        // position; any location other than HEADER or BODY goes to the query.
        String v = value == null ? "" : String.valueOf(value);
        if (where == ParamLocation.HEADER) headers.put(key, v);
        else if (where == ParamLocation.BODY) body.put(key, v);
        else query.put(key, v);
    }

    public void put(String key, Object value, ParamType where) {
        put(key, value, ParamLocation.valueOf(where.name()));
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
