package com.bellanor.iptv.utils.urlParseUtils;

public interface OnURLParseOpenListener {
    /**
     * 点播
     * @param vodId         点播ID
     * @param organize      剧集号
     * @param seriesFlag    连续剧标志
     * @param subId         子剧集ID
     * @param startTime     起始播放时间
     * @param onlineType    点播分类
     * @param topId         最新推荐（推荐位）ID
     */
    void onShareOpenVod(String vodId,String organize,String seriesFlag,String subId,String startTime,String onlineType,String topId);
    void onShareOpenPaikeVod(String vodId);
    void onShareChangeVideo();
    void onShareOpenLive(String liveId,String programId,String startTime,String endTime,String title);
    void onShareOpenRadio(String vodId,String programId,String startTime,String endTime);
    void onShareOpenPaikeGroundLiveStream(String vodId,String catroomId);
    void openCategoryList(String categoryId,String categoryName,String categoryType);
    void onShareOpenHeadlineRecommend(String linkToken);
    void onShareOpenWeb(String url,String title);
    void onOpenBusinessConsumeCardWeb(String url,String title);
    void onCardListView();
    void changeChannel(String channelId, String channelName);
}
