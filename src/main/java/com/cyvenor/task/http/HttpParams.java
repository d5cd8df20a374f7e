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

    /** The query parameters. */
    public Map<String, String> getParams() {
        return params.get(Type.GET);
    }

    /** The query and body parameters as "name=value&..." (URL-encoded), as logs and error reports carry them. */
    public String buildParameter() {
        StringBuilder sb = new StringBuilder();
        for (Type t : new Type[]{Type.GET, Type.BODY}) {
            for (Map.Entry<String, String> e : params.get(t).entrySet()) {
                if (sb.length() > 0) sb.append('&');
                try {
                    sb.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return sb.toString();
    }

    public String get(String name) {
        for (Map<String, String> m : params.values()) {
            if (m.containsKey(name)) return m.get(name);
        }
        return null;
    }
}
