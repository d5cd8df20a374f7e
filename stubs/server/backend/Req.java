/*
 * Wraps one HTTP exchange, reading the whole body at construction and parsing the query at once,
 * while form fields are parsed only on the first form() call and cached; param checks path values,
 * then form, then query, skipping empty values, and a repeated key keeps its first value.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: host, path, {name} path values, query and form fields, headers and body. */
public final class Req {

    public final String method;
    /** "name" or "name:port" as the client addressed it. */
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final byte[] body;
    private final HttpExchange exchange;
    private Map<String, String> form;
    Map<String, String> pathParams = new HashMap<>();

    Req(HttpExchange exchange, String host, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.host = host;
        this.path = path;
        this.query = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
    }

    /** The first non-empty value among path values, form fields and query fields of these names. */
    public String param(String... names) {
        for (String name : names) {
            String v = pathParams.get(name);
            if (v == null) v = form().get(name);
            if (v == null) v = query.get(name);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (JsonNull when empty). */
    public JsonElement json() {
        return JsonParser.parseString(bodyText());
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        if (form == null) {
            String type = header("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(bodyText()) : new HashMap<>();
        }
        return form;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
