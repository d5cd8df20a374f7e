/*
 * Base for search result beans: each subclass returns one of these type strings, which
 * VideoItemBean stores to tell results apart.
 */
package com.bellanor.iptv.home.homefind.search.bean;

public abstract class OpenSearchBaseBean {
    public static final String TYPE_PROGRAM = "program";
    public static final String TYPE_VOD = "vod";
    public static final String TYPE_PVOD = "pvod";
    public static final String TYPE_SPIDER = "spider";

    public abstract String getBeanType();
}
