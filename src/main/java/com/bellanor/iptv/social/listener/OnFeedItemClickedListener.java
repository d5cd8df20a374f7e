package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.FeedItem;

/**
 * 点击 Feed item 后的回调
 */
public interface OnFeedItemClickedListener {
    /**
     * 回调该方法表示跳转到FeedDetail页
     *
     * @param feedItem
     * @param position 列表的item位置,和点击的feed item对应
     */
    public void onFeedItemClicked(FeedItem feedItem, int position);
}
