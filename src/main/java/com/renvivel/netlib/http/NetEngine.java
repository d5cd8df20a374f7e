/*
 * Runs each request on a fixed pool of three threads and reports back on the main thread. send
 * builds the final URL from the query params, switches to a form POST when there are body params,
 * and reads the whole answer as UTF-8 text. deliver then decides success and parses that text into
 * the type the callback's resultType names. A RequestCallback also receives the timing, the URL
 * sent and the answer text before delivery.
 */
package com.renvivel.netlib.http;

import android.os.Handler;
import android.os.Looper;

import com.renvivel.netlib.base.FzHttpResponseObject;
import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.base.RequestParams;
import com.renvivel.netlib.json.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request on a background thread and calls back on the main thread. A 200 answer is read
 * into the callback's result type: the whole body, or its "data" when the body is an envelope with
 * a code (0 or 200 for success). Anything else is a failure.
 */
public final class NetEngine {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NetEngine() {
    }

    public static void send(final String url, final RequestParams params, final int timeoutMs, final HttpCallback<?> callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String sent = url;
                // Stays -1 when no response code was read, such as on a connect failure, which
                // deliver counts as a failure.
                int status = -1;
                String text = null;
                Exception error = null;
                HttpURLConnection c = null;
                try {
                    String full = url;
                    String query = encode(params.getQuery());
                    // Query params are appended with '&' when the URL already has a query,
                    // otherwise with '?': "a?x=1" plus b=2 gives "a?x=1&b=2".
                    if (!query.isEmpty()) full += (full.contains("?") ? "&" : "?") + query;
                    // Recorded for the cost report, so it shows the URL as actually requested.
                    sent = full;
                    c = (HttpURLConnection) new URL(full).openConnection();
                    c.setConnectTimeout(timeoutMs);
                    c.setReadTimeout(timeoutMs);
                    for (Map.Entry<String, String> h : params.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                    // Any body param makes this a POST; otherwise the request stays a GET.
                    if (!params.getBody().isEmpty()) {
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        OutputStream out = c.getOutputStream();
                        out.write(encode(params.getBody()).getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    status = c.getResponseCode();
                    // Statuses of 400 and above are read from the error stream, which can be null
                    // and then leaves an empty body.
                    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                        in.close();
                    }
                    text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (c != null) c.disconnect();
                }
                // Runs before delivery; when no text was read, the recorded answer is "http " plus
                // the status.
                if (callback instanceof com.renvivel.netlib.base.RequestCallback) {
                    ((com.renvivel.netlib.base.RequestCallback<?>) callback).record(System.currentTimeMillis() - start, sent,
                            text != null ? text : "http " + status);
                }
                // The URL without the appended query is the one passed to onFailure.
                deliver(url, status, text, error, callback);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(final String url, final int status, final String text, final Exception error,
                                final HttpCallback callback) {
        if (callback == null) return;
        Object result = null;
        FzHttpResponseObject envelope = null;
        // Only a 200 with no exception can succeed; a 204 or 301, for example, fails.
        boolean ok = status == 200 && error == null;
        if (ok) {
            Type type = callback.resultType();
            String payload = text;
            try {
                JsonElement el = JsonParser.parseString(text);
                // A JSON object with a "code" key is treated as an envelope, unless the callback
                // wants plain text; parse errors fall through and leave the body as it is.
                if (el.isJsonObject() && el.getAsJsonObject().has("code") && type != String.class) {
                    JsonObject o = el.getAsJsonObject();
                    int code = o.get("code").getAsInt();
                    String msg = o.has("message") && !o.get("message").isJsonNull() ? o.get("message").getAsString() : "";
                    // The envelope keeps the whole body as its data, not only the "data" part.
                    envelope = new FzHttpResponseObject(code, msg, text);
                    // "data" is unwrapped only when the body has no "ads" key;
                    // {"code":0,"ads":[...],"data":{...}} is parsed whole.
                    if (o.has("data") && !o.has("ads")) payload = o.get("data").toString();
                }
            } catch (Exception ignored) {
            }
            result = type == String.class ? text : JsonUtil.fromJson(payload, type);
            // If the unwrapped data does not parse into the type, the whole body is tried instead.
            if (result == null) result = JsonUtil.fromJson(text, type);
            // Success needs a parsed result and, for an envelope, code 0 or 200;
            // {"code":500,"data":{...}} parses but still fails.
            ok = result != null && (envelope == null || envelope.getCode() == 0 || envelope.getCode() == 200);
        }
        final boolean success = ok;
        final Object value = result;
        // The failure carries the envelope if there was one, otherwise the text wrapped with the
        // HTTP status as its code, or null when nothing was read.
        final com.renvivel.netlib.base.ResponseWrapper failure = new com.renvivel.netlib.base.ResponseWrapper(status, error,
                envelope != null ? envelope : text == null ? null : new FzHttpResponseObject(status, "", text));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(value);
                } else {
                    // A failure is reported twice: first to onFailure with request id 0, then
                    // through deliverFailure, which reaches onFailed.
                    callback.onFailure(0, status, error != null ? error.getMessage() : "http " + status, error, url);
                    callback.deliverFailure(failure);
                }
            }
        });
    }

    /**
     * Form-encodes a map as UTF-8 key=value pairs joined by '&' in map order, so spaces become
     * '+'; an empty map gives "", and send then adds no '?'.
     */
    static String encode(Map<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
