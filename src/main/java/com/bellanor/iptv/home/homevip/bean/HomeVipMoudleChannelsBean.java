/*
 * Holds the response code and the category list as data, each entry pairing a category id with the
 * name shown on its tab. The getters and setters do no checking.
 */
package com.bellanor.iptv.home.homevip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP tab categories from v5/category/categoryIndex (type=vip): one tab per entry of data.
 * Cached whole through HomeVipMoudleChannelInfoBeanUtils, hence Serializable.
 */
public class HomeVipMoudleChannelsBean implements Serializable {
    private int code;
    /**
     * Stays null when the answer carries no list, so callers must check before counting tabs.
     */
    private List<DataBean> data;

    /**
     * Must itself be Serializable, because serializing the outer bean writes every entry of data
     * with it.
     */
    public static class DataBean implements Serializable {
        private String categoryId;
        private String categoryName;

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
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
