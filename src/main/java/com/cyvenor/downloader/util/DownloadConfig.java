package com.cyvenor.downloader.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app gives the downloader at init: device and app identity, the API base URL of the
 * first-layer request, the CDN domains of the second layer (by domain key) and the signing values.
 */
public class DownloadConfig {

    public String deviceId;
    public String appVersion;
    /** Parallel downloads, kept within 1..5 by init. */
    public int maxDownloadTaskNum = 1;
    public String baseUrl = "";
    public String userAgent;
    public String cxid = "";
    public String signSalt = "";
    public String chToken = "";
    /** CDN base URLs by domain key, best first; "default" is used for tasks without a key. */
    public Map<String, List<String>> domains = new LinkedHashMap<String, List<String>>();

    public DownloadConfig addDomain(String key, String baseUrl) {
        List<String> list = domains.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            domains.put(key, list);
        }
        list.add(baseUrl);
        return this;
    }
}
