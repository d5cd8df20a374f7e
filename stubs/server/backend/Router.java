package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a request by method, host and path to its handler. Paths may hold {name} segments,
 * read back with {@link Req#param}. A route with a null host answers on any host (the app's API
 * host); one with a host answers only there. GETs no route takes are served from the data folder's
 * files/ (images, pages); /socket.io/ goes to {@link SocketPeers}.
 */
public final class Router {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /**
     * Answers a request: a {@link Res}, a String of JSON text, or any object written as JSON (200);
     * null leaves the request to the next matching route.
     */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = path.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String host, String[] path) {
            if (!this.method.equals("*") && !this.method.equals(method)) return null;
            if (this.host != null && !this.host.equals(host)) return null;
            if (segments.length != path.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    public Router get(String path, Handler handler) {
        return on("GET", null, path, handler);
    }

    public Router post(String path, Handler handler) {
        return on("POST", null, path, handler);
    }

    /** Any method ("*") or one; host null for any host, else "name" or "name:port". */
    public synchronized Router on(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
        return this;
    }

    /** Request lines seen so far, as "METHOD uri" (absolute when the client used the proxy). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    void handle(HttpExchange exchange, BackendServer server) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            synchronized (requestLog) {
                if (requestLog.size() >= 2000) requestLog.remove(0);
                requestLog.add(method + " " + uri);
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (path.startsWith("/socket.io/")) {
                server.socketPeers().forward(exchange);
                return;
            }
            String host = uri.getHost() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.endsWith(":80") ? host.substring(0, host.length() - 3) : host;
            Req req = new Req(exchange, host, path);
            Object result = dispatch(method, host, path.split("/"), req);
            if (result == null && "GET".equals(method)) result = file(server.data().file("files" + path));
            write(exchange, result != null ? result : Res.status(404, error(404, "no route " + method + " " + uri)));
        } catch (Exception e) {
            e.printStackTrace();
            write(exchange, Res.status(500, error(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private Object dispatch(String method, String host, String[] path, Req req) throws Exception {
        List<Route> all;
        synchronized (this) {
            all = new ArrayList<>(routes);
        }
        for (Route route : all) {
            Map<String, String> params = route.match(method, host, path);
            if (params != null) {
                req.pathParams = params;
                Object result = route.handler.handle(req);
                if (result != null) return result;
            }
        }
        return null;
    }

    private static Object file(File f) throws IOException {
        if (f == null || !f.isFile()) return null;
        String type = Files.probeContentType(f.toPath());
        return new Res(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void write(HttpExchange exchange, Object result) throws IOException {
        Res res = result instanceof Res ? (Res) result : Res.json(result);
        exchange.getResponseHeaders().set("Content-Type", res.type);
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** A reply with its own status, type or bytes. */
    public static final class Res {
        final int status;
        final String type;
        final byte[] body;

        public Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Res json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Res(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Res status(int status, Object value) {
            Res r = json(value);
            return new Res(status, r.type, r.body);
        }
    }
}
