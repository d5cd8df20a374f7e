package com.rallerel.imgo.net;

/** The SDK's API host; the host app may point it elsewhere. */
public final class ApiHost {

    private static volatile String baseUrl = "http://sdk-api.example";

    private ApiHost() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        if (url != null && !url.isEmpty()) baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
