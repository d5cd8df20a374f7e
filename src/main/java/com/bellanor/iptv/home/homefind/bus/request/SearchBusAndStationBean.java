/*
 * Holds one search hit as strings: an id, the shown content, a type that tells a line from a stop,
 * and the keyword it matched.
 */
package com.bellanor.iptv.home.homefind.bus.request;

/**
 * One raw hit of v2/bus/search: a line (type "1") or a stop (type "2"), with the matched keyword.
 */
public class SearchBusAndStationBean {
    private String id;
    private String content;
    /**
     * Compare this with LINE_TYPE or STATION_TYPE using equals, because these are Strings and ==
     * compares references.
     */
    private String type;
    private String keyword;
    /**
     * These are text values, while RecentBusLineBean uses the ints 1 and 2 for the same kinds.
     */
    public static final String LINE_TYPE = "1";
    public static final String STATION_TYPE = "2";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
