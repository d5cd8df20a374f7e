package com.teltenix.ads.api.util;

import android.content.Context;

import com.teltenix.platform.AdConfigManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Resolves creative URLs: a redirect URL to the address it points to, and (once per ad position)
 * the SDK resources of a position before its ad is requested.
 */
public class AdUrlResolver {
    private static final int TIMEOUT_MS = 3000;
    private static AdUrlResolver instance;
    private static volatile boolean followRedirects;
    private final Set<Integer> resolved = new HashSet<>();

    public static synchronized AdUrlResolver getInstance() {
        if (instance == null) {
            instance = new AdUrlResolver();
        }
        return instance;
    }

    /** Prepares redirect resolving (redirects are read by hand, one hop at a time). */
    public static void init() {
        followRedirects = false;
    }

    /**
     * The address a redirect URL points to (its Location header), or null when the URL does not
     * redirect or cannot be reached.
     */
    public static String resolve(String redirectUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400) {
                return conn.getHeaderField("Location");
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Updates the SDK resources the ads of a position need: the first time a position asks, the
     * SDK configuration (hosts, lists, switches) is fetched for it.
     */
    public void resolve(Context context, int posId) {
        synchronized (resolved) {
            if (!resolved.add(posId)) {
                return;
            }
        }
        AdConfigManager.getInstance().fetchSdkConfig(context, String.valueOf(posId));
    }
}
