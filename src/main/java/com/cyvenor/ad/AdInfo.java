package com.cyvenor.ad;

/**
 * A creative as the ad data service knows it: its id and URL.
 */
public class AdInfo {
    private final String id;
    private final String url;

    public AdInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
