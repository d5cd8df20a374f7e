/*
 * Holds one VIP tab's id, name and type as strings. It is Serializable and has only String fields,
 * so it can go into a Bundle directly.
 */
package com.bellanor.iptv.home.homerecommend.vip.bean;

import java.io.Serializable;

/**
 * A sub category (one tab) of a VIP category; passed in a Bundle.
 */
public class VipSubCategoryItemBean implements Serializable {
    /**
     * Null until set; nothing here checks that a tab has an id or a name.
     */
    private String categoryId;
    private String categoryName;
    private String categoryType;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
}
