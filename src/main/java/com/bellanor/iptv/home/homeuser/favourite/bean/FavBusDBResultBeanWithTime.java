/*
 * Carries the content fields of a bus-line favorite plus the two paging values, page and
 * createdAt, for a request for all bus favorites. Both values stay zero until set.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

/**
 * 查询全部公交收藏时的分页参数：页码与上一页返回的 createdAt 游标。
 */
public class FavBusDBResultBeanWithTime extends FavBusResponseQueryByUser.ContentBean {

    private int page;
    private long createdAt;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
