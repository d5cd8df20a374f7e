/*
 * Holds one parsed home-page response: a result code, one recommendation block, and a list of
 * category sections, each with banner items, content items, and paging and poster-layout numbers.
 * Getters for the object lists and for the DataBeanX and VodsBean strings replace a null value
 * with an empty one and store it back in the field, so later reads return that same instance.
 * BannerBean getters and getBanner return stored values as they are, so those may be null. The
 * cache manager builds this type with Gson from stored JSON, and the fragment reads getVods to
 * decide whether to update its adapter.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendHomeRecCategoryBean {

    private int code;
    private RecommendHomeRecBean recommend;
    /**
     * Public, so reading the field directly skips the empty-list default that getVods applies and
     * can see null.
     */
    public List<VodsBean> vods;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RecommendHomeRecBean getRecommend() {
        // When the JSON had no recommend object, an empty RecommendHomeRecBean is created and
        // kept, so repeated calls and later changes all act on the same instance.
        if (recommend == null) {
            recommend = new RecommendHomeRecBean();
        }
        return recommend;
    }

    public void setRecommend(RecommendHomeRecBean recommend) {
        this.recommend = recommend;
    }

    public List<VodsBean> getVods() {
        // A missing vods array becomes a stored, mutable empty list; the fragment treats an empty
        // list as nothing to show and leaves its current content in place.
        if (vods == null) {
            vods = new ArrayList<>();
        }
        return vods;
    }

    public void setVods(List<VodsBean> vods) {
        this.vods = vods;
    }

    /**
     * One category section: its name and ids, optional banner items, the content items in data,
     * and numbers for paging and poster layout.
     */
    public static class VodsBean {

        /**
         * Public and not defaulted by getBanner, so it is null whenever the JSON has no banner
         * array.
         */
        public List<BannerBean> banner;
        private String categoryName;
        private String categoryId;
        private String skipCategoryId;
        private int num;
        private int total;
        private int page;
        private int posterType;
        private String parentCategoryId;

        public String getSkipCategoryId() {
            return skipCategoryId;
        }

        public void setSkipCategoryId(String skipCategoryId) {
            this.skipCategoryId = skipCategoryId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Public like banner, but getData replaces null with a stored empty list, so only direct
         * field reads can see null.
         */
        public List<DataBeanX> data;

        public int getPosterType() {
            return posterType;
        }

        public void setPosterType(int posterType) {
            this.posterType = posterType;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public String getParentCategoryId() {
            // TextUtils.isEmpty is true for both null and "", so a null id becomes "" and is
            // stored; an existing "" is simply written again.
            if (TextUtils.isEmpty(parentCategoryId)) {
                parentCategoryId = "";
            }
            return parentCategoryId;
        }

        public void setParentCategoryId(String parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public String getCategoryId() {
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = "";
            }
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = "";
            }
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<DataBeanX> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * One content item in a section. All string getters turn null into "", so a call such as
         * getMediaType().equals("web") cannot throw when the JSON lacks that key.
         */
        public static class DataBeanX {

            private String contentName;
            private String contentDescription;
            private String contentPoster;
            private String contentId;
            /**
             * Gson leaves these booleans at false when the JSON omits them, because the class has
             * an implicit no-argument constructor.
             */
            private boolean auth;
            private boolean supportTopic;
            private String mediaType;
            private String activeTime;
            private String contentUrl;

            public String getActiveTime() {
                if (TextUtils.isEmpty(activeTime)) {
                    activeTime = "";
                }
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

            public String getMediaType() {
                if (TextUtils.isEmpty(mediaType)) {
                    mediaType = "";
                }
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public String getContentId() {
                if (TextUtils.isEmpty(contentId)) {
                    contentId = "";
                }
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getContentName() {
                if (TextUtils.isEmpty(contentName)) {
                    contentName = "";
                }
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public String getContentDescription() {
                if (TextUtils.isEmpty(contentDescription)) {
                    contentDescription = "";
                }
                return contentDescription;
            }

            public void setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
            }

            public String getContentUrl() {
                if (TextUtils.isEmpty(contentUrl)) {
                    contentUrl = "";
                }
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            public String getContentPoster() {
                if (TextUtils.isEmpty(contentPoster)) {
                    contentPoster = "";
                }
                return contentPoster;
            }

            public void setContentPoster(String contentPoster) {
                this.contentPoster = contentPoster;
            }

            public boolean isSupportTopic() {
                return supportTopic;
            }

            public void setSupportTopic(boolean supportTopic) {
                this.supportTopic = supportTopic;
            }
        }

        /**
         * Banner entry with plain accessors and no defaults; every string getter may return null,
         * so comparisons should put the literal first, as the fragment's banner click handler
         * does.
         */
        public static class BannerBean {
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

            public String getContentDescription() {
                return contentDescription;
            }

            public void setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
            }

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

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getMediaType() {
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public boolean isSupportTopic() {
                return supportTopic;
            }

            public void setSupportTopic(boolean supportTopic) {
                this.supportTopic = supportTopic;
            }

            /**
             * Gson matches JSON keys to these field names whatever their place in the class, so
             * declaring them after the accessors changes nothing.
             */
            private String activeTime;
            private boolean auth;
            private String contentDescription;
            private String contentId;
            private String contentName;
            private String contentPoster;
            private String contentUrl;
            /**
             * Kept as a String, so a numeric JSON value is parsed as text and callers must convert
             * it themselves.
             */
            private String count;
            private String mediaType;
            private boolean supportTopic;
            private String useTime;

            public String getUseTime() {
                return useTime;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }
        }

    }
}
