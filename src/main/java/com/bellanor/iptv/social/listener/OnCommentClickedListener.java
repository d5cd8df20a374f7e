package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.FeedItem;

/**
 * 评论点击后的回调
 */
public interface OnCommentClickedListener {

    /**
     * 去评论详情页,回调此方法
     *
     * @param feedItem 所点击的事件
     */
    public void onClickComment(FeedItem feedItem);
}
