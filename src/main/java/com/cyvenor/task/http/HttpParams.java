package com.cyvenor.task.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters, each sent in the query (GET), the form body (BODY) or as a header (HEADER). */
public class HttpParams {

    public enum Type {
        GET, BODY, HEADER
    }

    private final Map<Type, Map<String, String>> params = new LinkedHashMap<Type, Map<String, String>>();

    public HttpParams() {
        for (Type t : Type.values()) params.put(t, new LinkedHashMap<String, String>());
    }

    /** A null value is sent as "". */
    public HttpParams put(String name, Object value, Type type) {
        params.get(type).put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** Put into the query. */
    public HttpParams put(String name, Object value) {
        return put(name, value, Type.GET);
    }

    public Map<String, String> getParams(Type type) {
        return params.get(type);
    }

    public String get(String name) {
        for (Map<String, String> m : params.values()) {
            if (m.containsKey(name)) return m.get(name);
        }
        return null;
    }
}
