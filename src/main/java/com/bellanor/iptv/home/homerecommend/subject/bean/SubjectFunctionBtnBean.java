/*
 * Holds one button's category id, name, picture and type as strings. It is not Serializable, so
 * unlike SubjectCategoryItemBean it cannot be put in a Bundle with putSerializable as it stands.
 */
package com.bellanor.iptv.home.homerecommend.subject.bean;

/**
 * A function button of the subject home (v4/category/action, type=topic): opens its category.
 */
public class SubjectFunctionBtnBean {
    /**
     * Null until set; nothing here checks that it is present before use.
     */
    private String categoryId;
    private String categoryName;
    private String categoryPic;
    /**
     * Kept as a free string; no set of allowed values is enforced here.
     */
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
}
