/*
 * Holds one page of VOD items with the overall total and a version string. The list starts empty,
 * so getCategorySubIndexs returns null only after it is set to null.
 */
package com.bellanor.iptv.home.homerecommend.vod.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a VOD category (v1/vodCategoryPage): its items, the total and the paging version.
 */
public class VodCategoryDetailBean {
    private List<VodItemBean> categorySubIndexs = new ArrayList<>();
    /**
     * Not computed from the list held here; stays 0 until set.
     */
    private int total;
    private String version;

    public List<VodItemBean> getCategorySubIndexs() {
        return categorySubIndexs;
    }

    public void setCategorySubIndexs(List<VodItemBean> categorySubIndexs) {
        this.categorySubIndexs = categorySubIndexs;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
