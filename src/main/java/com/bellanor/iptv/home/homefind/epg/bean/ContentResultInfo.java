package com.bellanor.iptv.home.homefind.epg.bean;

import java.util.List;
import java.util.Map;

/**
 * Answer of the box-catalogue search (v1/program/search): the hits as plain maps
 * (id, vodName, seriesFlag, url, pics[{type, url}]), read through EPGSearchResultInfoBean.
 */
public class ContentResultInfo {

    private int code;
    private List<Map<String, Object>> data;

    public int getCode() {
        return code;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
