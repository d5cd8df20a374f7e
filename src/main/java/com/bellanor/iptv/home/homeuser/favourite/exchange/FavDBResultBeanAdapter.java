/*
 * Converts a query-all reply into FavDBResultBean rows, and maps between numeric biz types and the
 * VOD or SERIAL type names stored on those rows.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseQueryAllBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;

import java.util.ArrayList;
import java.util.List;

public class FavDBResultBeanAdapter {

    public List<FavDBResultBean> getTransformedInfo(FavResponseQueryAllBean favResponseQueryAllBean) {
        List<FavDBResultBean> favorites = new ArrayList<>();
        // getFavoriteItem must return a non-null list. Null items and items without content are
        // skipped, so the result can be shorter than the reply.
        List<FavResponseQueryAllBean.FavoriteItemEntity> favoriteItemEntities = favResponseQueryAllBean.getFavoriteItem();
        int size = favoriteItemEntities.size();
        if (size == 0) {
            return favorites;
        }
        for (int i = 0; i < size; i ++) {
            FavResponseQueryAllBean.FavoriteItemEntity favoriteItemEntity = favoriteItemEntities.get(i);
            if (favoriteItemEntity == null) {
                continue;
            }
            FavResponseQueryAllBean.FavoriteItemEntity.ContentEntity contentEntity = favoriteItemEntity.getContent();
            if (contentEntity == null) {
                continue;
            }
            FavDBResultBean favDBResultBean = new FavDBResultBean();
            // A VOD item is identified by its content id, and any other biz type by its serial id.
            if (favoriteItemEntity.getBizType() == FavoriteType.VOD.getBizType()) {
                favDBResultBean.setMediaId(contentEntity.getContentId());
            } else {
                favDBResultBean.setMediaId(contentEntity.getSerialId());
            }
            favDBResultBean.setMediaName(contentEntity.getContentName());
            favDBResultBean.setVodContentUrl(contentEntity.getContentUrl());
            // If the poster is null, String.valueOf stores the text null rather than a null value.
            favDBResultBean.setMediaPoster(String.valueOf(contentEntity.getContentPoster()));
            favDBResultBean.setSupportTopic(contentEntity.isTopicSupport());
            favDBResultBean.setTopicId(contentEntity.getTopicId());
            favDBResultBean.setMediaType(String.valueOf(favoriteItemEntity.getBizType()));
            // The category id is always set to an empty string, since the reply supplies no
            // category.
            favDBResultBean.setVodCategoryId("");
            favDBResultBean.setVodMediaType(getVodType(favoriteItemEntity.getBizType()));

            favorites.add(favDBResultBean);
        }
        return favorites;
    }


    /**
     * Any biz type other than VOD is named SERIAL, including the bus type.
     */
    private String getVodType(int bizType) {
        if (bizType == FavoriteType.VOD.getBizType()) {
            return FavoriteType.VOD.getName();
        } else {
            return FavoriteType.SERIAL.getName();
        }

    }

    /**
     * Inverse of getVodType. A VOD name, matched ignoring case, gives the VOD code, and every
     * other name gives the SERIAL code; a null name throws.
     */
    public int getBizType(String name) {
        if (name.equalsIgnoreCase(FavoriteType.VOD.getName())) {
            return FavoriteType.VOD.getBizType();
        }
        return FavoriteType.SERIAL.getBizType();
    }
}
