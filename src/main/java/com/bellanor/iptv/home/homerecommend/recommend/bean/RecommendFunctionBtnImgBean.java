/*
 * Holds a code and a list of name and picture pairs, one pair per function button; nothing here
 * checks or orders them.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

import java.util.List;

/**
 * Pictures of the featured page's function buttons (v7/category/action3).
 */
public class RecommendFunctionBtnImgBean {
    private int code;
    /**
     * Null until set; setData keeps the caller's list itself, so later changes to that list show
     * through getData.
     */
    private List<DataBean> data;

    public static class DataBean {
        private String categoryName;
        /**
         * A picture reference kept as a plain string; nothing here validates it.
         */
        private String categoryPic;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryPic() {
            return categoryPic;
        }

        public void setCategoryPic(String categoryPic) {
            this.categoryPic = categoryPic;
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
