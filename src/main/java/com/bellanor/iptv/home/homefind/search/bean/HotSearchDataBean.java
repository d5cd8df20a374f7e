package com.bellanor.iptv.home.homefind.search.bean;

import java.util.List;

/**
 * Reply of the hot-search list: code "200" on success and the hot words in searchItem.
 */
public class HotSearchDataBean {
    private String code;
    private List<String> searchItem;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getSearchItem() {
        return searchItem;
    }

    public void setSearchItem(List<String> searchItem) {
        this.searchItem = searchItem;
    }
}
