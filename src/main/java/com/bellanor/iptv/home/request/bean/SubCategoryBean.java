/*
 * Holds the Gson-mapped response of the sub-category request: a status code, a message and one
 * data object that names a category and lists its sub-categories. No getter returns null: each
 * replaces a null or empty field with a default and stores it, so chained calls such as
 * getData().getSubCategorys() always yield at least an empty list.
 */
package com.bellanor.iptv.home.request.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubCategoryBean {

    private int code;
    private String message;
    /**
     * Gson sets these fields directly from JSON keys of the same name, bypassing the setters, so
     * the getters' defaults are the only guard against missing keys.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        if (TextUtils.isEmpty(message))
            message = "";
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        // A missing data object becomes a fresh DataBean, whose own getters then default its name
        // to "" and its list to empty.
        if (data==null)
            data = new DataBean();
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String categoryName;
        private List<SubCategorysBean> subCategorys;

        public String getCategoryName() {
            if (TextUtils.isEmpty(categoryName))
                categoryName = "";
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<SubCategorysBean> getSubCategorys() {
            if (subCategorys==null)
                subCategorys = new ArrayList<>();
            return subCategorys;
        }

        public void setSubCategorys(List<SubCategorysBean> subCategorys) {
            this.subCategorys = subCategorys;
        }

        /**
         * Only this inner class implements Serializable; the outer bean and DataBean do not, so
         * single sub-category entries can be serialized but the whole response cannot.
         */
        public static class SubCategorysBean implements Serializable{

            private String categoryId;
            private String categoryName;
            private String categoryType;

            public String getCategoryId() {
                if (TextUtils.isEmpty(categoryId))
                    categoryId = "";
                return categoryId;
            }

            public String getCategoryType() {
                // An empty or missing type defaults to "3" rather than "", unlike every other
                // string getter in this file.
                if (TextUtils.isEmpty(categoryType))
                    categoryType = "3";
                return categoryType;
            }

            public void setCategoryType(String categoryType) {
                this.categoryType = categoryType;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getCategoryName() {
                if (TextUtils.isEmpty(categoryName))
                    categoryName = "";
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
        }
    }
}
