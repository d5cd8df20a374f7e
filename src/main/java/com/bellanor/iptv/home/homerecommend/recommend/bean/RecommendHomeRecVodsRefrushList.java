/*
 * Wraps one page of a category block in two levels: the outer object carries the status code,
 * DataBeanX carries the paging numbers and the item list, and DataBean is one item. Reading an
 * item therefore goes through getData().getData().get(i), and both levels are null until set.
 * Nothing here computes paging; the values are kept exactly as set.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

import java.util.List;

/**
 * Next page of a category block of the featured page (v8/category/nextPage): paging numbers and the items.
 */
public class RecommendHomeRecVodsRefrushList {
    private int code;
    /**
     * Null until set, so check it before reading the paging numbers or items.
     */
    private DataBeanX data;

    public static class DataBeanX {
        /**
         * Kept as a String although page and total are ints; parse it before doing arithmetic with
         * them.
         */
        private String num;
        /**
         * Both page and total stay 0 until set.
         */
        private int page;
        private int total;
        /**
         * Inner item list, null until set; setData keeps the caller's list rather than a copy.
         */
        private List<DataBean> data;

        /**
         * Nested inside DataBeanX, so outside code refers to it as DataBeanX.DataBean.
         */
        public static class DataBean {
            /**
             * Items are keyed by contentId here, not id as in RecommendHomeRecBean.DataBean, so
             * code that moves items between the two must map the field.
             */
            private String contentId;
            private String contentName;
            private String contentDescription;
            private String contentPoster;
            private String contentUrl;
            private String mediaType;
            /**
             * A time kept as a raw String; no format is parsed or checked here.
             */
            private String activeTime;
            private boolean auth;
            /**
             * Both flags default to false when never set.
             */
            private boolean supportTopic;

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentDescription() {
                return contentDescription;
            }

            public void setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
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

            public String getActiveTime() {
                return activeTime;
            }

            public void setActiveTime(String activeTime) {
                this.activeTime = activeTime;
            }

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }

            public boolean isSupportTopic() {
                return supportTopic;
            }

            public void setSupportTopic(boolean supportTopic) {
                this.supportTopic = supportTopic;
            }
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }
}
