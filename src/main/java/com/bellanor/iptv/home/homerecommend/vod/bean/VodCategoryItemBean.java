/*
 * Holds one video-on-demand category as a serializable bean: its id, name, type, picture, an int
 * display mode, a subcategory list, the raw JSON of that list, and an active flag. Each string
 * getter turns a null or empty field into "" and stores that back. The list getter turns a null
 * list into a new empty one. Callers can therefore use the results without null checks.
 * VodHomeFragment builds lists of these beans from JSON through Gson, and it opens a category only
 * when getActive() returns "1".
 */
package com.bellanor.iptv.home.homerecommend.vod.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VodCategoryItemBean implements Serializable {
    /**
     * A fixed value lets instances serialized earlier still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1611377156733491105L;
    private String categoryId;
    private String categoryName;
    private String categoryType;
    private String categoryPic;
    private int showType;
    /**
     * Starts as an empty list, but setSubCategorys can store null; getSubCategorys then replaces
     * that null on its next call.
     */
    private List<VodSubCategoryItemBean> subCategorys = new ArrayList<>();
    private String subListJsonStr;
    /**
     * Starts as "1", the only value that VodHomeFragment opens. A bean whose active value is never
     * set counts as active. Setting null or "" makes getActive return "", and the category is then
     * refused.
     */
    private String active = "1";

    /**
     * A read with side effects: a null or empty id is replaced by "" in the field itself. Later
     * reads, and serialization, then see "" instead of null. The other string getters here work
     * the same way.
     */
    public String getCategoryId() {
        if(TextUtils.isEmpty(categoryId))
            categoryId = "";
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        if(TextUtils.isEmpty(categoryName))
            categoryName = "";
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        if(TextUtils.isEmpty(categoryType))
            categoryType = "";
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryPic() {
        if(TextUtils.isEmpty(categoryPic))
            categoryPic = "";
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Creates and keeps a new list when the field is null. Every call after that returns the same
     * list, so changes a caller makes to it stay in the bean.
     */
    public List<VodSubCategoryItemBean> getSubCategorys() {
        if(subCategorys == null){
            subCategorys = new ArrayList<>();
        }
        return subCategorys;
    }

    public void setSubCategorys(List<VodSubCategoryItemBean> subCategorys) {
        this.subCategorys = subCategorys;
    }

    public String getSubListJsonStr() {
        if(TextUtils.isEmpty(subListJsonStr))
            subListJsonStr = "";
        return subListJsonStr;
    }

    public void setSubListJsonStr(String subListJsonStr) {
        this.subListJsonStr = subListJsonStr;
    }

    public String getActive() {
        if(TextUtils.isEmpty(active))
            active = "";
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
