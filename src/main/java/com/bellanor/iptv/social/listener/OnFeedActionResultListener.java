package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.FeedItem;

/**
 * Feed 操作(删除，举报等)结果的回调
 */
public interface OnFeedActionResultListener {

    /**
     * 举报用户结果的回调
     *
     * @param islegal true表示可以进行举报操作,否则不能进行举报操作
     */
    public void onReportUser(boolean islegal);

    /**
     * 举报内容的回调
     *
     * @param islegal true表示可以进行举报内容操作
     */
    public void onReportContent(boolean islegal);


    /**
     * 改变喜欢状态的回调
     *
     * @param islegal  true表示可以进行喜欢或取消喜欢操作
     * @param feedItem 所改变喜欢状态的内容
     */
    public void onChangeFavourite(boolean islegal, FeedItem feedItem);

    /**
     * 当前是否是自己发的feed,是的话就让点击后有删除菜单出来，否则跳到举报页面
     *
     * @param selfFeed true 表示选中的Feed 是自己发的feed, false则表示不是自己发的feed
     */
    public void onDelete(boolean selfFeed, FeedItem feedItem);

    /**
     * Feed 进行分享操作时,回调此方法
     */
    public void onShare();

    /**
     * 回调该方法,表示Feed进行了复制操作
     *
     */
    public void onCopy();
}
