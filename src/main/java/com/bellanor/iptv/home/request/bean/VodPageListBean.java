/*
 * Holds the Gson-mapped response shared by the VOD page list and poster banner requests: a status
 * code, a message, a server timestamp and a list of category pages, each carrying paging figures
 * and a list of content entries. Getters for string and list fields turn null or empty values into
 * "" or an empty list and store that, so later reads see the same object. The exceptions are the
 * getters for id, name and newContentPoster, and those of the primitive fields, which return
 * whatever Gson set, so absent keys give null, 0 or false.
 */
package com.bellanor.iptv.home.request.bean;

import android.text.TextUtils;

import com.bellanor.iptv.home.homeModule.bean.IPTVModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页影视节目集合数据接收bean
 */
public class VodPageListBean {

    /**
     * A body without "code" leaves 0 here, and the banner request's check treats 0 as a non-200
     * status.
     */
    private int code;
    private String message;
    /**
     * Declared long, unlike the int code, so a value above Integer.MAX_VALUE (2147483647), such as
     * 3000000000, still parses.
     */
    private long timestamp;
    private List<DataBean> data;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<DataBean> getData() {
        // The banner requests rely on this never returning null and call size() on it directly, so
        // a missing or null "data" key reads as size 0.
        if (data==null)
            data = new ArrayList<>();
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean {

        private String categoryIndexId;
        /**
         * count and total are plain ints that default to 0 when the key is absent, unlike the
         * string count in the entries below.
         */
        private int count;
        private int total;
        private String version;
        private List<CategorySubIndexsBean> categorySubIndexs;

        public String getCategoryIndexId() {
            if (TextUtils.isEmpty(categoryIndexId))
                categoryIndexId = "";
            return categoryIndexId;
        }

        public void setCategoryIndexId(String categoryIndexId) {
            this.categoryIndexId = categoryIndexId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getVersion() {
            if (TextUtils.isEmpty(version))
                version = "";
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<CategorySubIndexsBean> getCategorySubIndexs() {
            // Replaced lazily like data above, so iterating a page's entries needs no null check.
            if (categorySubIndexs==null)
                categorySubIndexs = new ArrayList<>();
            return categorySubIndexs;
        }

        public void setCategorySubIndexs(List<CategorySubIndexsBean> categorySubIndexs) {
            this.categorySubIndexs = categorySubIndexs;
        }

        public static class CategorySubIndexsBean {

            /**
             * id and name have no defaulting getter and may be null when the JSON omits them,
             * unlike the content fields, which read as "".
             */
            private String id;
            private String name;
            private String mediaType;
            private String contentId;
            /**
             * A string here, not the int used by the enclosing DataBean; it reads as "" when
             * absent.
             */
            private String count;
            private String activeTime;
            /**
             * auth and supportTopic are primitives, so an absent key gives false.
             */
            private boolean auth;
            private String contentName;
            private String contentDescription;
            private String contentUrl;
            private String contentPoster;
            private boolean supportTopic;
            private String useTime;

            public boolean isSupportTopic() {
                return supportTopic;
            }

            public void setSupportTopic(boolean supportTopic) {
                this.supportTopic = supportTopic;
            }

            /**
             * Mapped from its own JSON key, separate from the string contentPoster; its getter
             * does no defaulting and can return null.
             */
            private IPTVModule.ContentPoster newContentPoster;

            public IPTVModule.ContentPoster getNewContentPoster() {
                return newContentPoster;
            }

            public void setNewContentPoster(IPTVModule.ContentPoster newContentPoster) {
                this.newContentPoster = newContentPoster;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }

            public String getActiveTime() {
                if (TextUtils.isEmpty(activeTime))
                    activeTime = "";
                return activeTime;
            }

            public void setActiveTime(String activeTime) {
                this.activeTime = activeTime;
            }

            public String getMediaType() {
                if (TextUtils.isEmpty(mediaType))
                    mediaType = "";
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public String getContentId() {
                if (TextUtils.isEmpty(contentId))
                    contentId = "";
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getContentName() {
                if (TextUtils.isEmpty(contentName))
                    contentName = "";
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentDescription() {
                if (TextUtils.isEmpty(contentDescription))
                    contentDescription = "";
                return contentDescription;
            }

            public void setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
            }

            public String getContentUrl() {
                if (TextUtils.isEmpty(contentUrl))
                    contentUrl = "";
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            /**
             * Returns only the string field; the structured poster comes from getNewContentPoster,
             * and nothing here keeps the two in step.
             */
            public String getContentPoster() {
                if (TextUtils.isEmpty(contentPoster))
                    contentPoster = "";
                return contentPoster;
            }

            public void setContentPoster(String contentPoster) {
                this.contentPoster = contentPoster;
            }

            public String getCount() {
                if (TextUtils.isEmpty(count))
                    count = "";
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getUseTime() {
                if (TextUtils.isEmpty(useTime))
                    useTime = "";
                return useTime;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }
        }
    }
}
