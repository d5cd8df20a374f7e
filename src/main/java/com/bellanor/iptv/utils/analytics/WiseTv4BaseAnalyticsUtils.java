/*
 * Defines the contract for an analytics reporting layer: abstract hooks that subclasses implement
 * to record lifecycle changes, page visits and user actions across live TV, radio, on-demand
 * video, bus search, the personal area and IPTV screens, plus String constants holding event
 * identifiers and page names. The class holds no fields and no concrete methods, so every
 * recording behavior comes from a subclass, and callers work only through this type. Several
 * actions come in begin and end pairs, such as onlineChannelPlayBegin with onlinePlayDurationEnd,
 * or vodPlayBegin with vodPlayEnd. The end methods take no arguments, so any channel, program or
 * start time a duration report needs must be kept by the subclass between the two calls.
 */
package com.bellanor.iptv.utils.analytics;

import android.content.Context;

import java.util.Date;

/**
 * U盟统计抽象类
 */
abstract public class WiseTv4BaseAnalyticsUtils {

    /** U盟调试模式 */
    abstract public void setDebugMode(boolean isDebug);

    /**
     * Takes the Context whose visibility is changing. This method and onResume are declared
     * separately from activityOnPause and activityOnResume below with identical signatures, so the
     * difference between the two pairs lives only in each subclass.
     */
    abstract public void onPause(Context context);

    /**
     * Counterpart of onPause. It receives a Context and returns nothing, so any session state it
     * affects belongs to the implementing subclass.
     */
    abstract public void onResume(Context context);

    /**
     * Takes a free-form page name. The UMENG_PAGE_* constants near the end of the class are String
     * page names that fit this parameter, and they are human-readable Chinese labels rather than
     * identifier-style keys.
     */
    abstract public void onPageStart(String pageName);

    /**
     * Ends tracking of the page named by pageName. To close the right page, a caller needs to pass
     * the same string it gave to onPageStart, because the class defines no other handle linking
     * the two calls.
     */
    abstract public void onPageEnd(String pageName);

    /**
     * Second pause hook taking a Context, separate from onPause above. A subclass may treat this
     * pair differently from onPause and onResume.
     */
    abstract public void activityOnPause(Context context);

    /**
     * Resume counterpart of activityOnPause, with the same single Context parameter.
     */
    abstract public void activityOnResume(Context context);

    /**
     * Returns nothing, so whatever configuration an implementation fetches must be stored or
     * applied inside the subclass rather than handed back to the caller.
     */
    abstract public void updateOnlineConfig(Context context);

    /**
     * A plain on or off switch. The boolean is the only input, and this class keeps no record of
     * the chosen value.
     */
    abstract public void openActivityDurationTrack(boolean enable);


    /**
     * Like every constant here, this is a compile-time String constant, so javac copies its value
     * into other classes that read it. Changing the value therefore needs those callers
     * recompiled, or they keep sending the old identifier. Event identifiers in this class mostly
     * carry a w4x_ prefix, while some use w5x_ or iptv_.
     */
    public static final String ONLINE_CATEGORY_EVENT = "w4x_tv_online_category";

    /**
     * Event identifier for switching within the online TV section. It is paired by name with
     * ONLINE_CATEGORY_EVENT above.
     */
    public static final String ONLINE_CHANGE_EVENT = "w4x_tv_online_change";

    /**
     * Radio counterpart of ONLINE_CATEGORY_EVENT. Its value has no tv segment:
     * "w4x_radio_category".
     */
    public static final String RADIO_CATEGORY_EVENT = "w4x_radio_category";

    /**
     * Radio counterpart of ONLINE_CHANGE_EVENT. The abstract method radioChannelChange takes a
     * channelID, and this constant is a likely key for it, but nothing in this class binds the
     * two.
     */
    public static final String RADIO_CHANGE_EVENT = "w4x_radio_change";

    // 点击MyFriends后，进入MyFriends
    abstract public void accessFriends();

    // 点击我的Cardbag后，进入我的cardbag页面
    public static final String MY_CARDBAG_CLICK_EVENT = "w4x_my_cardbag";

    // 点击我的Favorite后，进入我的Favorite页面
    public static final String MY_FAVORITE_CLICK_EVENT = "w4x_my_fav";

    // 点击我的Reserve后，进入我的Reserve页面
    public static final String MY_RESERVE_CLICK_EVENT = "w4x_my_preset";

    // 点击我的Offline后，进入我的Offline页面
    public static final String MY_OFFLINE_CLICK_EVENT = "w4x_my_download";

    // 点击MyMessage后，进入MyMessage
    public static final String MY_MESSAGE_CLICK_EVENT = "w4x_my_message";

    // 我的上传
    public static final String MY_UPLOAD_CLICK_EVENT = "w4x_my_upload";

    // 扫一扫
    public static final String SCAN_CLICK_EVENT = "w4x_scan";

    // 最近播放
    public static final String RECENT_WATCH_CLICK_EVENT = "w4x_recent";

    // 点击Setting->Feedback后，进入Feedback
    abstract public void accessFeedbackFromSetting();

    // Setting->点击清除缓存后，清除缓存
    abstract public void accessClearDateFromSetting();

    // 点击Setting->About后，进入about
    abstract public void accessAboutFromSetting();

    // 在登录页面点击Register,进入Register，
    abstract public void accessRegisterFromLogin();

    // 摇一摇
    public static final String SHAKE_CLICK_EVENT = "w4x_shake";

    // 直播竞猜
    public static final String GUESS_GAME_EVENT = "w5x_live_quiz";


    /**
     * Identifier for a click in the on-demand video category. Its value is the short "w4x_vod",
     * which is distinct from the duration key "w4x_vod_play_duration" defined further down.
     */
    public static final String VOD_CATEGORY_CLICK_EVENT = "w4x_vod";

    // 场景A
    public static final String FIRST_SCENE_START_LIVE_EVENT = "w4x_my_realtime_video";

    // 场景B
    public static final String VIDEO_IN_FIRST_SCENE_CLICK_EVENT = "w4x_paike_watch_realtime_video";

    // 拍客圈内观看视频
    public static final String VIDEO_IN_PAIKEQUAN_CLICK_EVENT = "w4x_paike_watch_video";

    // 点赞按钮点击
    public static final String PRAISE_CLICK_EVENT = "w4x_vote";

    // 话题按钮点击
    public static final String TOPIC_CLICK_EVENT = "w4x_community_start_topic";

    // 点击话题后，进入该话题
    public static final String TOPIC_DETAIL_CLICK_EVENT = "w4x_community_start_topic_detail";

    //直播回看频道点击
    public static final String TV_ONLINE_CHANNEL_BACK_CLICK_EVENT = "w4x_tv_online_back_channel";

    //收藏
    public static final String FAV_EVENT = "w4x_add_fav";

    //分享
    public static final String SHARE_CLICK_EVENT = "w4x_share";

    //  进入广播
     abstract public void accessRadio();

    //评论
    public static final String COMMENT_EVENT = "w4x_add_comments";

    // 公交按钮点击
    public static final String BUS_QUERY_CLICK_EVENT = "w4x_bus_search";

    // 周边
    public static final String AROUND_CLICK_EVENT = "w4x_topic_arround";

    //在直播第一场，点击Poster中某张海报
    public static final String POSTER_CLICK_EVENT = "w4x_poster";

    //热门活动点击
    public static final String HOT_ENTERTAINMENT_CLICK_EVENT = "w4x_hot_activity";

    //进入直播第二场
    public static final String TV_ONLINE_CHANNEL_CLICK_EVENT = "w4x_tv_online_channel";

    //直播节目单按钮点击
    public static final String TV_ONLINE_PROGRAMS_LIST_BUTTON_CLICK_EVENT = "w4x_tv_online_program_list";

    //点"直播节目单"，进入直播节目单
     abstract public void accessOnlineProgramList();

    // 直播第二场，播放中，所用过的时间
    public static final String ONLINE_PLAY_DURATION_EVENT = "w4x_online_play_duration";

    // 广播播放时长
    public static final String RADIO_PLAY_DURATION_EVENT = "w4x_radio_play_duration";

    // 广播回放时长
    public static final String RADIO_REVIEW_DURATION_EVENT = "w4x_radio_review_duration";

    // 点播播放时长
    public static final String VOD_PLAY_DURATION_EVENT = "w4x_vod_play_duration";

    //请求登录
    public static final String REQUEST_LOGIN_EVENT = "w4x_login_request";

    //成功登录
    public static final String LOGIN_SUCCESS_EVENT = "w4x_login_success";

    //直播回看播放时长
    public static final String ONLINE_REVIEW_DURATION_EVENT = "w4x_online_review_play_duration";

    //我要上传
    public static final String UPLOAD_EVENT = "w4x_upload";

    //首页活动banner点击
    public static final String HOMEONLINHUODONG_BANNER_CLICK_EVENT = "w4x_home_online_huodong_banner_ckicked";

    //点击直播频道，点击频道底部参与互动
    public static final String ONLNE_HUODONG_ENTER_CLICK_EVENT = "w4x_online_huodong_enter_ckicked";

    //直播推荐点击
    public static final String HOMEONLINERECOMMMEND_CLICK_EVENT = "w4x_online_recommend_ckicked";

    //点击Home页中Discovery下某个海报
    public static final String DISCOVERY_ITEM_EVENT = "w5x_discovery";

    //点击首页Fast Entrance下的Task
    public static final String FAST_ENTRACE_CLICK_EVENT = "w5x_Fastentrance";

    //拖返触发
    public static final String DRAGBACK_TRIGGER_EVENT = "w4x_dragback_trigger";

    //拍摄上传
    public static final String SHOOT_OFF_UPLOAD_EVENT = "w4x_Shoot_off_Upload";

    //拍摄分享
    public static final String SHOOT_OFF_SHARE_EVENT = "w4x_Shoot_off_share";

    //搜索
    public static final String SEARCH_INTEREST_EVENT = "w4x_search";

    // 点击首页Navigation
    public static final String NAVIGATION_CLICK_EVENT = "w5x_navigation";

    // 首页推荐的Popular Videos
    public static final String RECOMMEND_VOD_CLICK_EVENT = "w5x_recommend_vod";

    // IPTV 首页
    public static final String IPTV_HOME_CLICK_EVENT = "iptv_home";

    // IPTV 触屏
    public static final String IPTV_TRACKPAD_CLICK_EVENT = "iptv_trackpad";

    // IPTV 直播
    public static final String IPTV_LIVE_CLICK_EVENT = "iptv_live";

    // IPTV 点播
    public static final String IPTV_VOD_CLICK_EVENT = "iptv_vod";

    // IPTV 播放点播
    public static final String IPTV_VOD_PLAY_CLICK_EVENT = "iptv_vod_play";

    // 上传
    abstract public void upLoadEvent();

    // "每日推荐"部分点击弹框
    public static final String HOME_DIALOG_CLICK = "w5x_home_recommend_dialog_click";

    // 活动参与
    public static final String WEB_ACTIVITIES_JOIN_EVENT = "w4x_web_activities_join";

    // 点击设置
    abstract public void accessSettingFromRightMenu();

    /**
     * Takes no arguments, unlike most action hooks here. Any context about which home screen was
     * entered therefore has to come from the subclass's own state.
     */
    abstract public void enterHome();

    // 进入直播频道
    abstract public void tvOnlineChannelClickEvent(String channelName);

    // 点击频道返回播放
    abstract public void tvOnlineChannelBackPlayClickEvent(String channelName);

    // 直播节目列表按钮点击
    abstract public void tvOnlineProgramsListButtonClickEvent(String channelName);

    // 播放直播开始(正在直播）
    abstract public void onlineChannelPlayBegin(String channelName, String programName);

    // 播放结束
    abstract public void onlinePlayDurationEnd();

    // 播放回放开始(正在回看)
    abstract public void onlineChannelBackPlayBegin(String channelName, String programName, String programID, String programTitle, String programDate);

    // 通过节目表进入点直播
    abstract public void playOnlineFromChannelList(String programName);

    // 直播拖返发生
    abstract public void onLineDragbackTrigger(String channelName, String programName, String programID, Date playDate);

    // 回放结束
    abstract public void onlineReviewDurationEnd();

    // 广播直播开始
    abstract public void radioLivingPlayBegin(String programID, String programTitle);

    // 广播播放结束
    abstract public void radioPlayDurationEnd();

    // 广播频道回放
    abstract public void radioBackPlayBegin(String programID, String programTitle, String programSpeaker, String programSpeakerDescript, String Text);

    // 广播回放结束
    abstract public void radioReviewDurationEnd();

    // 广播切换频道
    abstract public void radioChannelChange(String channelID);

    // 广播频道底部点击节目表中的日历
    abstract public void radioChannelListProgramButton(String channelID);

    // 积分商城点击
    abstract public void scoreMallClickEvent();

    // 合作的活动页面点击
    abstract public void webActivityJoin(String title, String source);

    // 海报点击
    abstract public void posterClickEvent(String item);

    // 点播点击
    abstract public void vodClickEvent(String item);

    // 点播更多点击
    abstract public void vodMoreClickEvent(String item);

    // 点播播放开始
    abstract public void vodPlayBegin(String vodID, String vodName, String category, String source);

    // 点播剧集播放开始
    abstract public void vodSeriesBegin(String vodID, String vodName, String seriesID, String seriesName, String category);

    // 点播播放结束
    abstract public void vodPlayEnd();

    // 搜索
    abstract public void searchInterestEvent(String item);

    // 请求登录
    abstract public void requestLoginEvent(String wx_or_messag);

    // 登录成功
    abstract public void loginSuccessEvent();

    // 公交搜索服务点击
    abstract public void busQueryClickEvent();

    // 公交线路
    abstract public void accessBusLines();

    // 公交换乘
    abstract public void accessBusChangeStation();

    // 周边搜索服务点击
    abstract public void aroundClickEvent();

    // 首页点击
    abstract public void clickHomePageEvent();

    // 首页活动banner点击
    abstract public void homeHuodongBannerClickEvent(String id, String title, String url);

    // 首页直播推荐点击
    abstract public void homeOnlineRecommednonClickEvent(String id, String title, String url);

    // 直播活动列表点击
    abstract public void onlineHuodongListClickEvent(String id, String title, String url);

    // Discovery点击
    abstract public void discoveryClickEvent(String item);

    // Fast Entrance点击
    abstract public void fastEntranceClickEvent(String item);

    // Navigation点击
    abstract public void navigationClickEvent(String item);

    // 推荐点播点击
    abstract public void recommendVodClickEvent(String item);

    // 直播竞猜点击
    abstract public void guessGameClickEvent(String item);

    // 热门活动点击
    abstract public void hotEntertainmentClickEvent();

    // 我的页面各入口点击
    abstract public void myCardBagClickEvent();

    /**
     * Belongs to the personal-area group with myCardBagClickEvent. Its matching identifier by name
     * is MY_FAVORITE_CLICK_EVENT, whose value is "w4x_my_fav".
     */
    abstract public void myFavoriteClickEvent();

    /**
     * Personal-area message entry. The identifier matching it by name, MY_MESSAGE_CLICK_EVENT, has
     * the value "w4x_my_message".
     */
    abstract public void myMessageClickEvent();

    /**
     * Personal-area offline entry. The constant matching it by name, MY_OFFLINE_CLICK_EVENT,
     * actually holds "w4x_my_download", so reports keyed by that constant appear under the
     * download name rather than offline.
     */
    abstract public void myOfflineClickEvent();

    /**
     * Personal-area reserve entry. The constant matching it by name, MY_RESERVE_CLICK_EVENT, holds
     * "w4x_my_preset", so the reported identifier says preset, not reserve.
     */
    abstract public void myReserveClickEvent();

    /**
     * Personal-area upload entry. It is distinct from upLoadEvent and from UPLOAD_EVENT
     * ("w4x_upload"); the constant matching it by name is MY_UPLOAD_CLICK_EVENT, whose value is
     * "w4x_my_upload".
     */
    abstract public void myUpLoadClickEvent();

    // 最近播放点击
    abstract public void recentWatchClickEvent();

    // 扫一扫点击
    abstract public void scanClickEvent();

    // 摇一摇点击
    abstract public void shakeClickEvent();

    // 分享点击
    abstract public void shareClickEvent(String item);

    // 收藏
    abstract public void favEvent();

    // 评论
    abstract public void commentEvent();

    // 点赞
    abstract public void praiseClickEvent();

    // 话题点击
    abstract public void topicClickEvent();

    // 话题详情点击
    abstract public void topicDetailClickEvent();

    // 场景A
    abstract public void firstSceneStartLiveEvent();

    // 场景B
    abstract public void videoInFirstSceneClickEvent();

    // 拍客圈内观看视频
    abstract public void videoInPaikequanClickEvent();

    // 拍摄上传
    abstract public void shootOffUploadTrigger();

    // IPTV 首页
    abstract public void iptvHomeClickEvent(String item);

    // IPTV 触屏
    abstract public void iptvTrackpadClickEvent(String item);

    // IPTV 直播
    abstract public void iptvLiveClickEvent(String channelName, String programName);

    // IPTV 点播
    abstract public void iptvVodClickEvent(String category, String vodName);

    // IPTV 播放点播
    abstract public void iptvVodPlayClickEvent(String vodName);

    // UMENG参数

    // 进入直播
    public static final String UMENG_LIVE_ENTER = "w4x_live_enter";

    /**
     * Live-section event identifier grouped with UMENG_LIVE_ENTER and UMENG_LIVE_GOODS. These
     * three use a w4x_live_ prefix, and no abstract method in this class takes them as a
     * parameter.
     */
    public static final String UMENG_LIVE_RAISE = "w4x_live_raise";

    // 商品点击
    public static final String UMENG_LIVE_GOODS = "w4x_live_goods";

    // UMENG页面统计

    // 首页
    public static final String UMENG_PAGE_HOME = "首页";

    // 扫一扫页面
    public static final String UMENG_PAGE_QRCODE = "扫一扫页面";

    // 我的收藏页面
    public static final String UMENG_PAGE_FAV = "我的收藏页面";

    // 最近观看
    public static final String UMENG_PAGE_HISTORY = "最近观看页面";

    // 设置页面
    public static final String UMENG_PAGE_SETTING = "设置页面";

    // 关于页面
    public static final String UMENG_PAGE_ABOUT = "关于页面";

    // 分类导航页面
    public static final String UMENG_PAGE_VODLIB = "分类导航页面";

    // 广播页面
    public static final String UMENG_PAGE_RADIO = "广播页面";

    // 直播列表页面
    public static final String UMENG_PAGE_ONLINE_PROGRAM_LIST = "直播列表页面";

    // 频道预订页面
    public static final String UMENG_PAGE_SCHEDULE = "频道预订页面";

    // 公交线路查询界面
    public static final String UMENG_PAGE_BUS_SEARCH = "公交搜索界面";
    // 公交周边界面
    public static final String UMENG_PAGE_BUS_SEARCH_AROUND = "公交周边界面";
    // 公交周边界面新添加地图选点界面
    public static final String UMENG_PAGE_BUS_SEARCH_AROUND_MAP = "周边站点选点界面";
    // 地图选点搜索页面
    public static final String UMENG_PAGE_BUS_SEARCH_MAPPICKER = "地图选点界面";
    // 公交搜索结果
    public static final String UMENG_PAGE_BUS_SEARCH_RESULT = "公交搜索结果界面";

    // 公交线路详情
    public static final String UMENG_PAGE_BUS_LINEDETAIL = "公交详情界面";

    // 换乘主页面
    public static final String UMENG_PAGE_BUS_SEARCH_TRANSFER = "换乘主界面";
    // 起始点搜索页面
    public static final String UMENG_PAGE_BUS_SEARCH_TRANSFER_STARTPOINT = "换乘起始点选择界面";
    // 终点搜索结果页面
    public static final String UMENG_PAGE_BUS_SEARCH_TRANSFER_ENDPOINT = "换乘终点选择界面";
    // 换乘搜索线路
    public static final String UMENG_PAGE_BUS_SEARCH_TRANSFER_LINES = "换乘线路界面";
    // 换乘路线详情
    public static final String UMENG_PAGE_BUS_SEARCH_TRANSFER_DETAIL = "换乘线路详情界面";

}
