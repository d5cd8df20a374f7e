/*
 * Parsed reply to a query for all bus-line favorites: a numeric code and message, a createdAt
 * value, and a list of FavoriteItemBean. Each item's content reuses
 * FavBusResponseQueryByUser.ContentBean. Unlike the on-demand reply FavResponseQueryAllBean, code
 * here is an int and there is no totalPage.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

import java.util.List;

/**
 * 查询全部公交线路收藏的返回：每条收藏的 content 即添加时提交的线路描述。
 */
public class FavBusResponseQueryAllBean {

    private int code;
    private String message;
    private long createdAt;
    private List<FavoriteItemBean> favoriteItem;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public List<FavoriteItemBean> getFavoriteItem() {
        return favoriteItem;
    }

    public void setFavoriteItem(List<FavoriteItemBean> favoriteItem) {
        this.favoriteItem = favoriteItem;
    }

    @Override
    public String toString() {
        // Prints only the number of items, not the items. A null list prints 0, the same as an
        // empty one.
        return "FavBusResponseQueryAllBean{code=" + code + ", createdAt=" + createdAt
                + ", favoriteItem=" + (favoriteItem == null ? 0 : favoriteItem.size()) + "}";
    }

    public static class FavoriteItemBean {

        /**
         * A plain int with no constants defined in this class. Callers compare it against their
         * own values.
         */
        private int bizType;
        private FavBusResponseQueryByUser.ContentBean content;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public FavBusResponseQueryByUser.ContentBean getContent() {
            return content;
        }

        public void setContent(FavBusResponseQueryByUser.ContentBean content) {
            this.content = content;
        }
    }
}
