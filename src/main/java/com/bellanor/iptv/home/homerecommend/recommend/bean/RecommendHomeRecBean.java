/*
 * Holds the recommendation answer: a status code, the overall count in totle, and the items of one
 * page in data, each with an id, name, media type, poster, link and an auth flag. The class only
 * stores what is set; nothing here computes paging or interprets auth.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

import java.util.List;

/**
 * Recommendations of the featured page (v8/category/homeRecList): code 200 with one page of items and the total.
 */
public class RecommendHomeRecBean {
    private int code;
    /**
     * Counts items across all pages while data holds only one page, so data.size() can be smaller
     * than totle; it stays 0 until set.
     */
    private int totle;
    /**
     * Null until set; setData stores the given list itself, not a copy.
     */
    private List<DataBean> data;

    public static class DataBean {
        private String id;
        private String name;
        private String mediaType;
        private String contentPoster;
        private String contentUrl;
        /**
         * Defaults to false when never set.
         */
        private boolean auth;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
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

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotle() {
        return totle;
    }

    public void setTotle(int totle) {
        this.totle = totle;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
