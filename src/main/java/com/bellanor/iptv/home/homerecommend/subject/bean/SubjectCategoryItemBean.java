/*
 * Carries a subject category and its sub categories through a Bundle as one Serializable object,
 * so every field, each list element included, must stay serializable. The sub category list starts
 * empty, and setSubCategorys may replace it with any list, null included.
 */
package com.bellanor.iptv.home.homerecommend.subject.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A subject category with its sub categories (the tabs of the subject pager); passed in a Bundle.
 */
public class SubjectCategoryItemBean implements Serializable {
    private String categoryId;
    private String categoryName;
    private String categoryPic;
    private String categoryType;
    /**
     * Serializing this field writes the list and each SubjectSubCategoryItemBean in it; an element
     * type that is not Serializable would make writing the Bundle fail.
     */
    private List<SubjectSubCategoryItemBean> subCategorys = new ArrayList<>();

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

    public String getCategoryPic() {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public List<SubjectSubCategoryItemBean> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(List<SubjectSubCategoryItemBean> subCategorys) {
        this.subCategorys = subCategorys;
    }
}
