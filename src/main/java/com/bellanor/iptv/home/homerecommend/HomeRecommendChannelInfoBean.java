package com.bellanor.iptv.home.homerecommend;

import java.io.Serializable;
import java.util.List;

/**
 * Recommend tab categories from v10/category/getCategoryIndex (type=rec): one tab per entry of data.
 * Cached whole through HomeRecommendChannelInfoBeanUtils, hence Serializable.
 */
public class HomeRecommendChannelInfoBean implements Serializable {
    private int code;
    private List<DataBean> data;

    public static class DataBean implements Serializable {
        private String categoryId;
        private String categoryName;
        private String contentId;
        private String posterType;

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

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getPosterType() {
            return posterType;
        }

        public void setPosterType(String posterType) {
            this.posterType = posterType;
        }

        @Override
        public String toString() {
            return "DataBean{categoryId=" + categoryId + ", categoryName=" + categoryName + ", contentId=" + contentId
                    + ", posterType=" + posterType + "}";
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
