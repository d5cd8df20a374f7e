package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader): the outcome shared by all search results, and the stand-in's
 * way to its search server. Each search is one GET to the map web host (path and query below),
 * answered with a JSON object that names the outcome in "error" (an ERRORNO name) next to the
 * result's own fields; the answer reaches the listener on the main thread. A failed request
 * reports NETWORK_ERROR.
 */
public class SearchResult {

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    private static final String HOST = "http://api.map.baidu.com";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Receives a search answer (null when the server could not be reached). */
    public interface Reply {
        void onReply(JsonObject answer);
    }

    /** Sends GET HOST+path with the name/value pairs as query, answers on the main thread. */
    public static void request(final String path, final Reply reply, final String... pairs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = null;
                try {
                    StringBuilder url = new StringBuilder(HOST).append(path);
                    for (int i = 0; i + 1 < pairs.length; i += 2) {
                        if (pairs[i + 1] == null) continue;
                        url.append(url.indexOf("?") < 0 ? '?' : '&').append(pairs[i]).append('=')
                                .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    in.close();
                    JsonElement e = JsonParser.parseString(out.toString("UTF-8"));
                    answer = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (Exception e) {
                    answer = null;
                }
                final JsonObject result = answer;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(result);
                    }
                });
            }
        }).start();
    }

    /** Sets error from the answer ("error" name), NETWORK_ERROR without one. */
    protected void readError(JsonObject answer) {
        if (answer == null) {
            error = ERRORNO.NETWORK_ERROR;
            return;
        }
        try {
            error = ERRORNO.valueOf(text(answer, "error", "RESULT_NOT_FOUND"));
        } catch (IllegalArgumentException e) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public static String text(JsonObject o, String name, String fallback) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : fallback;
    }

    public static int number(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    /** A {"lat","lng"} object as a point, or null. */
    public static LatLng point(JsonObject o, String name) {
        if (o == null || !o.has(name) || !o.get(name).isJsonObject()) return null;
        JsonObject p = o.getAsJsonObject(name);
        return new LatLng(p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
    }
}
