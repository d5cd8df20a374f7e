/*
 * Holds the banner answer as a code plus a list of groups, and each group carries its own list of
 * banner entries in categorySubIndexs. Reaching an entry takes
 * getData().get(g).getCategorySubIndexs().get(i), and either list may be null when never set. Each
 * entry keeps a name and a contentName apart, plus a poster, link, media type and auth flag.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

import java.util.List;

/**
 * Banner of the IPTV recommend page (v8/category/getIptvBanner).
 */
public class RecommendIptvPosterBannerBean {
    private int code;
    /**
     * Outer list of groups; null until set, and setData keeps the given list itself.
     */
    private List<DataBean> data;

    public static class DataBean {
        /**
         * Entries of one group; null until set, so a group may yield null here as well as an empty
         * list.
         */
        private List<CategorySubIndexsBean> categorySubIndexs;

        public static class CategorySubIndexsBean {
            private String contentId;
            private String name;
            /**
             * Two separate strings: name and contentName are not derived from each other, and
             * either may be null.
             */
            private String contentName;
            private String contentPoster;
            private String contentUrl;
            private String mediaType;
            /**
             * False when never set.
             */
            private boolean auth;

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentPoster() {
                return contentPoster;
            }

            public void setContentPoster(String contentPoster) {
                this.contentPoster = contentPoster;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            public String getMediaType() {
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }
        }

        public List<CategorySubIndexsBean> getCategorySubIndexs() {
            return categorySubIndexs;
        }

        public void setCategorySubIndexs(List<CategorySubIndexsBean> categorySubIndexs) {
            this.categorySubIndexs = categorySubIndexs;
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
