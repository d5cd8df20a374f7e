/*
 * Acts as the single entry point for analytics calls. Each event method forwards to the
 * LeanCloudAnalyticsUtils helper, the UMengAnalyticsUtils helper, both, or neither, and most of
 * them override WiseTv4BaseAnalyticsUtils. The two helpers live in static fields filled by
 * initAnalyticsUtils, and getInstance calls it with WiseTVClientApp whenever either field is still
 * null. Play tracking pairs begin and end calls, and every method that begins a live, playback,
 * radio or VOD duration first calls endAllPlay, so all five duration kinds are told to end before
 * a new one starts. The nested onPageStateChanged class keeps a page name in a static field and
 * routes page start and end through the singleton.
 */
package com.bellanor.iptv.utils.analytics;

import android.content.Context;

import com.bellanor.iptv.app.WiseTVClientApp;

import java.util.Date;

/**
 * 统计你，统计我
 */
public class WiseTv4AnalyticsUtils extends WiseTv4BaseAnalyticsUtils {

    /**
     * Public string constants for callers; no method in this class reads them.
     */
    public static final String IPTV_LIVE_CLICK_CHANNEL = "clickChannel";
    public static final String IPTV_LIVE_CLICK_PROGRAM = "clickProgram";

    /**
     * Static, so the singleton and the nested page class share the same helper; assigned only in
     * initAnalyticsUtils.
     */
    private static LeanCloudAnalyticsUtils leanCloudAnalyticsUtil;
    private static UMengAnalyticsUtils uMengAnalyticsUtil;

    //单例模式
    private static WiseTv4AnalyticsUtils instance;

    private WiseTv4AnalyticsUtils() {
    }

    /**
     * The instance and the helpers are checked separately. A process that called
     * initAnalyticsUtils earlier keeps those helpers, while one that did not gets them built from
     * the application object on the first call here.
     */
    public static WiseTv4AnalyticsUtils getInstance() {
        if (instance == null) {
            instance = new WiseTv4AnalyticsUtils();
        }
        if (leanCloudAnalyticsUtil == null || uMengAnalyticsUtil == null) {
            initAnalyticsUtils(WiseTVClientApp.getInstance());
        }
        return instance;
    }

    //初始化 LeanCloud 和 UMeng
    public static void initAnalyticsUtils(Context context) {
        // Can be called directly with a chosen context before getInstance. The LeanCloud helper
        // keeps the context from its own first creation, so a later call here does not replace
        // that helper's context.
        leanCloudAnalyticsUtil = LeanCloudAnalyticsUtils.getInstance(context);
        uMengAnalyticsUtil = UMengAnalyticsUtils.getInstance(context);
    }

    @Override
    public void enterHome() {

    }

    @Override
    public void clickHomePageEvent() {

    }

    /**
     * Not an override, and only UMeng records it, through its homeRecommend method.
     */
    public void dialogRecommendClickEvent(String from) {
        uMengAnalyticsUtil.homeRecommend(from);

    }


    /**
     * The same string goes to both helpers; LeanCloud stores it under posterName.
     */
    @Override
    public void posterClickEvent(String string) {
        leanCloudAnalyticsUtil.posterClickEvent(string);
        uMengAnalyticsUtil.posterClickEvent(string);
    }


    /**
     * The from value reaches UMeng only, because LeanCloud's shareClickEvent takes no arguments.
     * requestLoginEvent and tvOnlineProgramsListButtonClickEvent split their arguments the same
     * way.
     */
    @Override
    public void shareClickEvent(String from) {
        leanCloudAnalyticsUtil.shareClickEvent();
        uMengAnalyticsUtil.shareClickEvent(from);
    }

    /**
     * Argument-free events like this one call LeanCloud first, then UMeng; if the first call
     * throws, the second is skipped.
     */
    @Override
    public void praiseClickEvent() {
        leanCloudAnalyticsUtil.praiseClickEvent();
        uMengAnalyticsUtil.praiseClickEvent();
    }


    @Override
    public void favEvent() {
        leanCloudAnalyticsUtil.favEvent();
        uMengAnalyticsUtil.favEvent();
    }

    @Override
    public void vodClickEvent(String categoryName) {
        leanCloudAnalyticsUtil.vodClickEvent(categoryName);
        uMengAnalyticsUtil.vodClickEvent(categoryName);
    }

    @Override
    public void recommendVodClickEvent(String item) {
        leanCloudAnalyticsUtil.recommendVodClickEvent(item);
        uMengAnalyticsUtil.recommendVodClickEvent(item);
    }

    @Override
    public void aroundClickEvent() {
        leanCloudAnalyticsUtil.aroundClickEvent();
        uMengAnalyticsUtil.aroundClickEvent();
    }

    @Override
    public void busQueryClickEvent() {
        leanCloudAnalyticsUtil.busQueryClickEvent();
        uMengAnalyticsUtil.busQueryClickEvent();
    }

    @Override
    public void hotEntertainmentClickEvent() {
        leanCloudAnalyticsUtil.hotEntertainmentClickEvent();
        uMengAnalyticsUtil.hotEntertainmentClickEvent();
    }


    @Override
    public void scanClickEvent() {
        leanCloudAnalyticsUtil.scanClickEvent();
        uMengAnalyticsUtil.scanClickEvent();
    }

    @Override
    public void shakeClickEvent() {
        leanCloudAnalyticsUtil.shakeClickEvent();
        uMengAnalyticsUtil.shakeClickEvent();
    }

    @Override
    public void myMessageClickEvent() {
        leanCloudAnalyticsUtil.myMessageClickEvent();
        uMengAnalyticsUtil.myMessageClickEvent();
    }

    @Override
    public void upLoadEvent() {
        leanCloudAnalyticsUtil.upLoadEvent();
        uMengAnalyticsUtil.upLoadEvent();
    }

    @Override
    public void myUpLoadClickEvent() {
        leanCloudAnalyticsUtil.myUpLoadClickEvent();
        uMengAnalyticsUtil.myUpLoadClickEvent();
    }

    @Override
    public void myOfflineClickEvent() {
        leanCloudAnalyticsUtil.myOfflineClickEvent();
        uMengAnalyticsUtil.myOfflineClickEvent();
    }

    @Override
    public void myCardBagClickEvent() {
        leanCloudAnalyticsUtil.myCardBagClickEvent();
        uMengAnalyticsUtil.myCardBagClickEvent();
    }

    @Override
    public void myFavoriteClickEvent() {
        leanCloudAnalyticsUtil.myFavoriteClickEvent();
        uMengAnalyticsUtil.myFavoriteClickEvent();
    }

    @Override
    public void myReserveClickEvent() {
        leanCloudAnalyticsUtil.myReserveClickEvent();
        uMengAnalyticsUtil.myReserveClickEvent();
    }


    @Override
    public void recentWatchClickEvent() {
        leanCloudAnalyticsUtil.recentWatchClickEvent();
        uMengAnalyticsUtil.recentWatchClickEvent();
    }

    /**
     * Calls UMeng before LeanCloud, the reverse of the other paired events, which matters only if
     * the first call throws.
     */
    @Override
    public void discoveryClickEvent(String string) {
        uMengAnalyticsUtil.discoveryClickEvent(string);
        leanCloudAnalyticsUtil.discoveryClickEvent(string);
    }

    @Override
    public void tvOnlineChannelClickEvent(String channelName) {
        leanCloudAnalyticsUtil.tvOnlineChannelClickEvent(channelName);
        uMengAnalyticsUtil.tvOnlineChannelClickEvent(channelName);
    }

    @Override
    public void playOnlineFromChannelList(String channelName) {
        //暂时不做统计

    }

    /**
     * Forwards to UMeng's tvOnlineChannelBackClickEvent, whose name differs from this method's.
     */
    @Override
    public void tvOnlineChannelBackPlayClickEvent(String channelName) {
        leanCloudAnalyticsUtil.tvOnlineChannelBackPlayClickEvent(channelName);
        uMengAnalyticsUtil.tvOnlineChannelBackClickEvent(channelName);
    }

    @Override
    public void tvOnlineProgramsListButtonClickEvent(String channelName) {
        leanCloudAnalyticsUtil.tvOnlineProgramsListButtonClickEvent();
        uMengAnalyticsUtil.tvOnlineProgramsListButtonClickEvent(channelName);
    }

    @Override
    public void firstSceneStartLiveEvent() {
        leanCloudAnalyticsUtil.firstSceneStartLiveEvent();
        uMengAnalyticsUtil.firstSceneStartLiveEvent();
    }


    @Override
    public void accessRadio() {

    }

    @Override
    public void accessAboutFromSetting() {

    }

    @Override
    public void accessBusChangeStation() {

    }

    @Override
    public void accessBusLines() {

    }

    @Override
    public void accessClearDateFromSetting() {

    }

    @Override
    public void accessFeedbackFromSetting() {

    }

    @Override
    public void accessFriends() {

    }

    @Override
    public void accessSettingFromRightMenu() {

    }


    @Override
    public void loginSuccessEvent() {
        leanCloudAnalyticsUtil.loginSuccessEvent();
        uMengAnalyticsUtil.loginSuccessEvent();
    }

    @Override
    public void requestLoginEvent(String from) {
        leanCloudAnalyticsUtil.requestLoginEvent();
        uMengAnalyticsUtil.requestLoginEvent(from);
    }

    @Override
    public void accessRegisterFromLogin() {

    }

    @Override
    public void topicClickEvent() {
        leanCloudAnalyticsUtil.topicClickEvent();
        uMengAnalyticsUtil.topicClickEvent();
    }

    @Override
    public void topicDetailClickEvent() {
        leanCloudAnalyticsUtil.topicDetialClickEvent();
        uMengAnalyticsUtil.topicDetialClickEvent();
    }

    @Override
    public void videoInPaikequanClickEvent() {
        leanCloudAnalyticsUtil.videoInPaikequanClickEvent();
        uMengAnalyticsUtil.videoInPaikequanClickEvent();
    }

    @Override
    public void videoInFirstSceneClickEvent() {
        leanCloudAnalyticsUtil.videoInFirstSceneClickEvent();
        uMengAnalyticsUtil.videoInFirstSceneClickEvent();
    }

    @Override
    public void commentEvent() {
        leanCloudAnalyticsUtil.commentEvent();
        uMengAnalyticsUtil.commentEvent();
    }


    @Override
    public void searchInterestEvent(String searchContent) {
        leanCloudAnalyticsUtil.searchInterestEvent(searchContent);
        uMengAnalyticsUtil.searchInterestEvent(searchContent);
    }

    @Override
    public void webActivityJoin(String activityId, String objectId) {
        // Goes to UMeng only.
        uMengAnalyticsUtil.webActivityJoin(activityId, objectId);
    }

    @Override
    public void navigationClickEvent(String discoveryName) {
        uMengAnalyticsUtil.navigationClickEvent(discoveryName);
    }

    @Override
    public void guessGameClickEvent(String discoveryName) {
        uMengAnalyticsUtil.guessGameClickEvent(discoveryName);
    }

    @Override
    public void homeOnlineRecommednonClickEvent(String from, String pagefrom, String name) {
        uMengAnalyticsUtil.homeOnlineRecommednonClickEvent(from, pagefrom, name);
    }

    //首页轮播活动
    @Override
    public void homeHuodongBannerClickEvent(String from, String pagefrom, String name) {
        uMengAnalyticsUtil.homeHuodongBannerClickEvent(from, pagefrom, name);
    }

    @Override
    public void onlineHuodongListClickEvent(String from, String pagefrom, String name) {
        uMengAnalyticsUtil.onlineHuodongListClickEvent(from, pagefrom, name);
    }

    //UMeng自定义页面统计，包含播放时长
    @Override
    public void onLineDragbackTrigger(String programName, String channel, String naem, Date date) {
        uMengAnalyticsUtil.onLineDragbackTrigger(programName, channel);
    }

    /**
     * endAllPlay runs before the new begin, so an open live, playback, radio or VOD duration is
     * ended first; programName is the label given to the new live duration.
     */
    @Override
    public void onlineChannelPlayBegin(String programName, String channel) {
        endAllPlay();
        uMengAnalyticsUtil.onlineChannelPlayDurationBegin(programName);
    }

    @Override
    public void onlinePlayDurationEnd() {
        // Ends only the live-channel duration, leaving the other four kinds untouched.
        uMengAnalyticsUtil.onlineChannelPlayDurationEnd();
    }

    /**
     * Same ordering as onlineChannelPlayBegin; the playback duration begins with programId and
     * channel.
     */
    @Override
    public void onlineChannelBackPlayBegin(String programId, String channel, String from, String discoveryName, String url) {
        endAllPlay();
        uMengAnalyticsUtil.onlinePlayBackDurationBegin(programId, channel);
    }

    @Override
    public void onlineReviewDurationEnd() {
        uMengAnalyticsUtil.onlinePlayBackDurationEnd();
    }

    @Override
    public void radioChannelListProgramButton(String channel) {
        uMengAnalyticsUtil.radioChannelListProgramButton(channel);
    }

    @Override
    public void radioChannelChange(String channel) {
        uMengAnalyticsUtil.radioChannelChange(channel);
    }

    /**
     * Sends radioChannelChange first, then endAllPlay, then begins the radio live duration, so
     * each radio start yields a change event as well as a duration.
     */
    @Override
    public void radioLivingPlayBegin(String programName, String channel) {
        uMengAnalyticsUtil.radioChannelChange(programName);
        endAllPlay();
        uMengAnalyticsUtil.radioChannelPlayDurationBegin(programName);
    }

    @Override
    public void radioPlayDurationEnd() {
        // Ends only the radio live duration; playback and VOD durations are left to their own end
        // methods or to endAllPlay.
        uMengAnalyticsUtil.radioChannelPlayDurationEnd();
    }

    @Override
    public void radioBackPlayBegin(String nowDra, String channel, String from, String discoveryName, String url) {
        endAllPlay();
        uMengAnalyticsUtil.radioPlayBackDurationBegin(nowDra, channel);
    }

    @Override
    public void radioReviewDurationEnd() {
        uMengAnalyticsUtil.radioPlayBackDurationEnd();
    }

    @Override
    public void accessOnlineProgramList() {
        //暂不统计
    }

    @Override
    public void vodMoreClickEvent(String categoryName) {
        //暂不统计
    }

    /**
     * Example: vodSeriesBegin with url "u1" begins a VOD duration labelled u1, whereas
     * vodPlayBegin labels it with seriesName. Both are closed by the same vodPlayDurationEnd,
     * through vodPlayEnd or endAllPlay.
     */
    @Override
    public void vodSeriesBegin(String nowDra, String url, String moreDra, String channel, String from) {
        endAllPlay();
        uMengAnalyticsUtil.vodPlayDurationBegin(url);
    }

    @Override
    public void vodPlayBegin(String seriesId, String seriesName, String vodName, String categoryPath) {
        endAllPlay();
        uMengAnalyticsUtil.vodPlayDurationBegin(seriesName);
    }

    @Override
    public void vodPlayEnd() {
        uMengAnalyticsUtil.vodPlayDurationEnd();
    }

    @Override
    public void scoreMallClickEvent() {
        //暂不做统计
    }

    @Override
    public void iptvHomeClickEvent(String discoveryName) {
        uMengAnalyticsUtil.iptvHomeClickEvent(discoveryName);
    }

    @Override
    public void iptvLiveClickEvent(String discoveryName, String categoryName) {
        uMengAnalyticsUtil.iptvLiveClickEvent(discoveryName, categoryName);
    }

    @Override
    public void iptvVodClickEvent(String discoveryName, String categoryName) {
        uMengAnalyticsUtil.iptvVodClickEvent(discoveryName, categoryName);
    }

    @Override
    public void iptvVodPlayClickEvent(String discoveryName) {
        uMengAnalyticsUtil.iptvVodPlayClickEvent(discoveryName);
    }

    @Override
    public void iptvTrackpadClickEvent(String discoveryName) {
        uMengAnalyticsUtil.iptvTrackpadClickEvent(discoveryName);
    }

    @Override
    public void fastEntranceClickEvent(String discoveryName) {
        uMengAnalyticsUtil.fastEntranceClickEvent(discoveryName);
    }

    /**
     * From here through onResume, configuration and page calls go to UMeng only.
     */
    @Override
    public void setDebugMode(boolean mode) {
        uMengAnalyticsUtil.setDebugMode(mode);
    }

    @Override
    public void openActivityDurationTrack(boolean mode) {
        uMengAnalyticsUtil.openActivityDurationTrack(mode);
    }

    @Override
    public void updateOnlineConfig(Context context) {
        uMengAnalyticsUtil.updateOnlineConfig(context);
    }

    @Override
    public void onPageStart(String pageName) {
        uMengAnalyticsUtil.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        uMengAnalyticsUtil.onPageEnd(pageName);
    }

    @Override
    public void activityOnPause(Context context) {
        // Unlike onPause, this also notifies LeanCloud before UMeng. Calling both activityOnPause
        // and onPause for one lifecycle event makes UMeng's onPause run twice; the same holds for
        // the resume pair.
        leanCloudAnalyticsUtil.activityOnPause();
        uMengAnalyticsUtil.onPause(context);
    }

    @Override
    public void activityOnResume(Context context) {
        leanCloudAnalyticsUtil.activityOnResume();
        uMengAnalyticsUtil.onResume(context);
    }


    @Override
    public void onPause(Context context) {
        uMengAnalyticsUtil.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        uMengAnalyticsUtil.onResume(context);
    }

    private void endAllPlay() {
        // Ends all five duration kinds in a fixed order, whether or not any is open, so every
        // begin method can call it without knowing what is running.
        uMengAnalyticsUtil.onlinePlayBackDurationEnd();
        uMengAnalyticsUtil.onlineChannelPlayDurationEnd();
        uMengAnalyticsUtil.vodPlayDurationEnd();
        uMengAnalyticsUtil.radioChannelPlayDurationEnd();
        uMengAnalyticsUtil.radioPlayBackDurationEnd();
    }


    //直播打赏统计
    public void clickToRaiseOk() {
        uMengAnalyticsUtil.liveRaise();
    }

    //进入购物车
    public void clickToGoodsList(String discoveryName) {
        uMengAnalyticsUtil.openGoodsList(discoveryName);
    }

    //进入直播间
    public void clickToEnterLiveRoom(String discoveryName) {
        uMengAnalyticsUtil.enterLiveRoom(discoveryName);
    }

    @Override
    public void shootOffUploadTrigger() {
        uMengAnalyticsUtil.shootOffUpload();
    }

    @Deprecated
    public static class onPageStateChanged {
        public static String umengPage;

        public onPageStateChanged(String pagePoint) {
            umengPage = pagePoint;
        }

        public static void onStart() {
            // Does nothing until an object has been constructed with a non-null name; otherwise it
            // goes through getInstance, which may first initialise the helpers.
            if (umengPage != null) {
                WiseTv4AnalyticsUtils.getInstance().onPageStart(umengPage);
            }

        }

        public static void onEnd() {
            // Ends whichever name is current. If another page was constructed between onStart and
            // onEnd, the end is reported for the newer name.
            if (umengPage != null) {
                WiseTv4AnalyticsUtils.getInstance().onPageEnd(umengPage);
            }
        }
    }
}
