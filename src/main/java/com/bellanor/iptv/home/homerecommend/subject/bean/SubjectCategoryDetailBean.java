/*
 * Holds one page of subject items with the overall total and a version string. The list starts
 * empty, so getCategorySubIndexs returns null only after setCategorySubIndexs is given null.
 */
package com.bellanor.iptv.home.homerecommend.subject.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a subject (专题) category (v1/vodCategoryPage): its items, the total and the paging version.
 */
public class SubjectCategoryDetailBean {
    private List<SubjectItemBean> categorySubIndexs = new ArrayList<>();
    /**
     * Not computed from the list held here; stays 0 until set.
     */
    private int total;
    private String version;

    public List<SubjectItemBean> getCategorySubIndexs() {
        return categorySubIndexs;
    }

    public void setCategorySubIndexs(List<SubjectItemBean> categorySubIndexs) {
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
