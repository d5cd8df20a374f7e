package com.rallerel.imgo.net;

/** URLs of the SDK's content API, on {@link ApiHost}. */
public final class ApiUrls {

    private ApiUrls() {
    }

    public static String getBaseUrl() {
        return ApiHost.getBaseUrl();
    }

    public static String getContentListUrl() {
        return ApiHost.getBaseUrl() + "/api/content/list";
    }

    public static String getVideoDetailUrl() {
        return ApiHost.getBaseUrl() + "/api/video/detail";
    }
}
