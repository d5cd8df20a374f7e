/*
 * A three-level parsed reply: the outer page, then FavoriteItemEntity, then ContentEntity. The
 * outer object holds a text code and message, the createdAt cursor, the page count and the item
 * list. Each item's bizType tells which id field of its ContentEntity applies. Every field has a
 * plain getter and setter with no checks.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

import java.util.List;

/**
 * 查询全部点播 / 剧集收藏的返回（一页）。createdAt 是下一页请求带回的游标，totalPage 为总页数。
 */
public class FavResponseQueryAllBean {

    /**
     * A String, unlike the int code of FavBusResponseQueryAllBean, so it must be compared with
     * equals, not ==.
     */
    private String code;
    private String message;
    private long createdAt;
    private int totalPage;
    /**
     * Null until set, so a reply without a list leaves this null rather than empty.
     */
    private List<FavoriteItemEntity> favoriteItem;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<FavoriteItemEntity> getFavoriteItem() {
        return favoriteItem;
    }

    public void setFavoriteItem(List<FavoriteItemEntity> favoriteItem) {
        this.favoriteItem = favoriteItem;
    }

    public static class FavoriteItemEntity {

        /** 101 点播，102 剧集 */
        private int bizType;
        /**
         * Null until set, so read it only after a null check.
         */
        private ContentEntity content;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public ContentEntity getContent() {
            return content;
        }

        public void setContent(ContentEntity content) {
            this.content = content;
        }

        /**
         * 收藏时提交的 content：点播带 contentId，剧集带 serialId。
         */
        public static class ContentEntity {

            /**
             * Choose the id by bizType. For example, an item with bizType 101 identifies its
             * content by contentId, and one with 102 by serialId.
             */
            private String contentId;
            private String serialId;
            private String contentName;
            private String contentPoster;
            private String contentUrl;
            private boolean topicSupport;
            private String topicId;

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getSerialId() {
                return serialId;
            }

            public void setSerialId(String serialId) {
                this.serialId = serialId;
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

            /**
             * Boolean accessor named isTopicSupport, paired with setTopicSupport, so bean-style
             * tools see the property topicSupport.
             */
            public boolean isTopicSupport() {
                return topicSupport;
            }

            public void setTopicSupport(boolean topicSupport) {
                this.topicSupport = topicSupport;
            }

            public String getTopicId() {
                return topicId;
            }

            public void setTopicId(String topicId) {
                this.topicId = topicId;
            }
        }
    }
}
