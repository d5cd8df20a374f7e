/*
 * Builds the HTTP endpoint strings the app uses to reach its backend services. Every public method
 * is static, takes no arguments and returns one URL string, built in one of three ways: a string
 * literal, a concatenation with one of the version constants, or a path appended to a StringBuffer
 * seeded with a host-and-version prefix. Most endpoints share one host and port and differ only in
 * version segment and path; a few point at other hosts, and many write a version such as v5 or v11
 * as a literal instead of using the constants. No method reads or writes shared mutable state, so
 * results don't depend on call order. Only getRefreshTokenUrl has a side effect, a debug log line.
 */
package com.bellanor.iptv.utils.http.home;

import android.util.Log;

/**
 * Holds no instance fields and every member is static, so callers use NodeJSUrlApi.someUrl()
 * directly; since no constructor is declared, Java still supplies a public no-argument one.
 */
public class NodeJSUrlApi {

    /**
     * Private helper returning a fixed base that ends in a slash. The two *_TEST live-stream
     * methods use the same host on a different port and write it out in full rather than calling
     * this, so changing this value does not move them.
     */
    private static String linshi() {
        return "http://203.0.113.30:10000/";
    }

//    ****user rigister or login interface ******//
    public static final String NODEJS_API_VERSION = "v1";
    /**
     * Version path segments placed between the host and the resource path; NODEJS_API_VERSION
     * above supplies v1. Changing a constant moves every endpoint built from it, but not the
     * methods that write a version as a literal. For example, URL_VIP_STATUS keeps v5 whatever
     * NODEJS_API_VERSION_V5 holds, and no constant exists for v11, so every v11 endpoint carries
     * the literal.
     */
    public static final String NODEJS_API_VERSION_V2 = "v2";
    public static final String NODEJS_API_VERSION_V3 = "v3";
    public static final String NODEJS_API_VERSION_V4 = "v4";
    public static final String NODEJS_API_VERSION_V5 = "v5";
    public static final String NODEJS_API_VERSION_V6 = "v6";
    public static final String NODEJS_API_VERSION_V7 = "v7";
    public static final String NODEJS_API_VERSION_V8 = "v8";
    public static final String NODEJS_API_VERSION_V9 = "v9";
    public static final String NODEJS_API_VERSION_V10 = "v10";

    public static String getUserSendSmsCodeUrl(){
        // Seeds a new local buffer with the host, the v1 segment and the user/ prefix, then
        // appends the action, giving the path v1/user/sendSmsCode. Every account method from here
        // through getUserBindPhone repeats this same prefix literal, so moving the account service
        // means editing each of them.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("sendSmsCode");
        return buffer.toString();
    }

    public static String getUserNoRegisterLoginUrl(){
        // Same v1/user/ prefix; only the appended action differs, so the path becomes
        // v1/user/loginIdentify.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("loginIdentify");
        return buffer.toString();
    }

    public static String getSettingPasswordURL() {
        // Appends setPassword to the shared v1/user/ prefix; the result has no trailing slash, so
        // any query string a caller adds starts directly after the action name.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("setPassword");
        return buffer.toString();
    }

    public static String getUserInfoURL() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // The appended text itself starts with user/, so after the v1/user/ prefix the full path
        // is v1/user/user/show. The segment appears twice because the prefix and the appended part
        // each contribute one.
        buffer.append("user/show");
        return buffer.toString();
    }

    public static String getUpdateUserInfoURL() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Gives v1/user/fastUpdate; it goes to the same host and version as the other account
        // actions, so a change to NODEJS_API_VERSION moves it with them.
        buffer.append("fastUpdate");
        return buffer.toString();
    }

    public static String getUserPasswordRegisterURL() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Resolves to v1/user/registerPhone on the main host.
        buffer.append("registerPhone");
        return buffer.toString();
    }

    public static String getUserForgetPasswordURL() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Resolves to v1/user/forgetPassword, next to setPassword and registerPhone under the same
        // prefix.
        buffer.append("forgetPassword");
        return buffer.toString();
    }

    public static String getUserLoginUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Resolves to v1/user/login; the version comes from NODEJS_API_VERSION, so switching that
        // constant to another value moves login and all the other account calls together.
        buffer.append("login");
        return buffer.toString();
    }

    public static String getUserLogoutUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Appends revoke, so the path is v1/user/revoke.
        buffer.append("revoke");
        return buffer.toString();
    }

    public static String getRefreshTokenUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        // Appends refreshToken to the v1/user/ prefix, giving v1/user/refreshToken.
        buffer.append("refreshToken");
        // Writes the full URL to logcat under the tag getRefreshTokenUrl on every call, before
        // returning. toString runs twice, once here and once in the return, producing two equal
        // but separate strings.
        Log.d("getRefreshTokenUrl", "getRefreshTokenUrl: " + buffer.toString());
        return buffer.toString();
    }

//    ******
//        *      ThirdPart  LOGIN
//    ******
    public static String getThirdPartLogInUrl() {
        // Third-party login shares the v1/user/ prefix with the password login; the path is
        // v1/user/thirdLogin.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("thirdLogin");
        return buffer.toString();
    }

//    ******
//        *      ThirdPart  BIND
//    ******
    public static String getThirdPareBindUrl() {
        // Resolves to v1/user/bindThird on the main host, the binding counterpart to thirdLogin
        // above.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("bindThird");
        return buffer.toString();
    }

//    ******
//        *      user bind phone
//        *****
    public static String getUserBindPhone() {
        // Resolves to v1/user/bindPhoneNumber; this is the last method built on the v1/user/
        // buffer prefix.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/");
        buffer.append("bindPhoneNumber");
        return buffer.toString();
    }

    public static String updateUserIcon() {
        // Targets a different host and port from the account methods and has no version segment,
        // so the path is just user/upload. Changing NODEJS_API_VERSION leaves it unaffected.
        StringBuffer buffer = new StringBuffer("http://203.0.113.20:8080/");
        buffer.append("user/upload");
        return buffer.toString();
    }

    public static String getTagUrl() {
        // Plain concatenation gives the same kind of result as the buffer pattern: host, then v9,
        // then /videoManage/getTags. It shares the v9 videoManage family with the upload-auth,
        // delete and list methods further down.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/videoManage/getTags";
    }

    public static String requestPaikePermission() {
        // Uses the same second host as updateUserIcon, with no version segment. Its check
        // counterpart below goes to the main host under v1/liveStream, so the two calls reach
        // different servers.
        StringBuffer buffer = new StringBuffer("http://203.0.113.20:8080/");
        buffer.append("live/verifyLiveStreamPic");
        return buffer.toString();
    }

    public static String checkPaikePermission() {
        // The buffer prefix ends at v1/ rather than v1/user/, so the appended path carries its own
        // resource name: v1/liveStream/queryVerifyByUserId.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/queryVerifyByUserId");
        return buffer.toString();
    }

    public static String UpdatePlugCoverIcon() {
        // Targets a third host and port used nowhere else in this class; the path is only upload,
        // with no version segment.
        StringBuffer buffer = new StringBuffer("http://203.0.113.40:8091/");
        buffer.append("upload");
        return buffer.toString();
    }

    public static String URL_POST_HOME_ONLINE_ALL_CHANNELS() {
        // Resolves to v9/channel/group. URL_MODULE_CHANNEL_GROUP further down builds the same
        // channel/group path under v10, so the two methods reach different versions of one
        // resource.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/channel/group";
    }

    /**
     * 直播流推流地址获取
     */
    public static String URL_GET_FLUG_FLOW_PUSH_ADDRESS() {
        // Resolves to v9/live/push. The _TEST variant below omits the version segment and uses
        // another host, so switching between the two changes both the host and the path shape.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/live/push";
    }

    public static String URL_GET_FLUG_FLOW_PUSH_ADDRESS_TEST() {
        // Host and port are written out in full here, and there is no version segment, so the path
        // is only live/push.
        return "http://203.0.113.30:8091/live/push";
    }

    /**
     * 直播流拉流地址获取
     */
    public static String URL_GET_FLUG_FLOW_PULL_ADDRESS_LISTS() {
        // Resolves to v9/live/pull, the pull-side twin of the push address above.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/live/pull";
    }

    public static String URL_GET_FLUG_FLOW_PULL_ADDRESS_LISTS_TEST() {
        // Same host and port as the push _TEST variant; the path is only live/pull.
        return "http://203.0.113.30:8091/live/pull";
    }

    /**
     * 拉流次数上报接口
     */
    public static String URL_POST_PULL_STREAM_PLAYING_CALLBACK() {
        // Resolves to v9/live/play. It sits beside live/count below, and both report live-stream
        // usage to the same version.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/live/play";
    }

    /**
     * 推流时长上报接口
     */
    public static String URL_POST_PUSH_STREAM_PLAY_COUNT_CALLBACK() {
        // Resolves to v9/live/count.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/live/count";
    }

    /**
     * 用户直播权限检测
     */
    public static String URL_GET_FLUG_FLOW_PERMISSION() {
        // Resolves to v9/live/permissionCheck. Like the push, pull and report endpoints above, it
        // moves if NODEJS_API_VERSION_V9 changes.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/live/permissionCheck";
    }

    public static String URL_PRODUCT_PACKET() {
        // The version v11 is part of the literal. There is no constant for it, so this method,
        // URL_AUTH, URL_USER_AUTH, the two pay URLs, the order records, the three guidance v11
        // methods, URL_VOD_DETAIL_WITH_REC_NEW and the two live-stream SMS methods must each be
        // edited to move v11.
        return "http://203.0.113.10:9681/v11/vas/product/list";
    }

    //鉴权
    public static String URL_AUTH() {
        return "http://203.0.113.10:9681/v11/vas/auth/serviceAuth";
    }

    //是否会员
    public static String URL_USER_AUTH() {
        return "http://203.0.113.10:9681/v11/vas/auth/vipStatus";
    }

    public static String URL_USER_CHECK() {
        // Uses the V10 constant, while neighbours such as URL_PAY_VIP_RECORD hard-code v11, so the
        // user and payment areas sit on different version segments.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/user/verification";
    }

    //支付宝支付
    public static String URL_PAY_ALI() {
        return "http://203.0.113.10:9681/v11/vas/pay/aliPay";
    }

    //微信支付
    public static String URL_PAY_WEIXIN() {
        return "http://203.0.113.10:9681/v11/vas/pay/wxPay";
    }

    public static String URL_PAY_VIP_RECORD() {
        return "http://203.0.113.10:9681/v11/order/records/list";
    }

    public static String URL_PAY_POSTER() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/guidance/getPayPoster";
    }

    public static String URL_VIP_ORDER() {
        // v5 is written literally even though NODEJS_API_VERSION_V5 exists; the same holds for
        // URL_VIP_STATUS and URL_VIP_POSTER below.
        return "http://203.0.113.10:9681/v5/product/orders/preCreate";
    }

    public static String URL_VIP_STATUS() {
        return "http://203.0.113.10:9681/v5/product/status";
    }

    public static String URL_VIP_POSTER() {
        return "http://203.0.113.10:9681/v5/product/poster";
    }

    public static String URL_ENABLE_DOUBEL_SCREEN() {
        // Puts the resource directly after v2, with no resource group segment:
        // v2/enableDoubleScreen.
        return "http://203.0.113.10:9681/v2/enableDoubleScreen";
    }

    public static String URL_HOT_SEARCH() {
        // Ends in a slash, so the returned value works as a prefix: text appended to it becomes
        // the next path segment after list.
        return "http://203.0.113.10:9681/v1/hotSearch/list/";
    }

    public static String URL_VOD_DETAIL() {
        return "http://203.0.113.10:9681/v1/vodDetail";
    }

    public static String URL_VOD_DETAIL_SERIAL_MORE() {
        // Uses v2 for getMore while URL_VOD_DETAIL above uses v1 for the detail itself.
        return "http://203.0.113.10:9681/v2/vodDetail/getMore";
    }

    public static String URL_VOD_CATEGORY_PAGE() {
        return "http://203.0.113.10:9681/v1/vodCategoryPage";
    }

    public static String URL_VOD_CATEGORY_INDEX() {
        return "http://203.0.113.10:9681/v1/vodCategoryIndex";
    }

    public static String URL_VOD_CONTENT_DETAIL() {
        // Literal v1 path vodDetail/contentUrl, under the same resource group as URL_VOD_DETAIL.
        return "http://203.0.113.10:9681/v1/vodDetail/contentUrl";
    }

    public static String URL_PAY_CREATE_CHARGE() {
        return "http://203.0.113.10:9681/v1/com/bellanor/iptv/activity/pay/charge";
    }

    // 是否支持券
    public static String URL_VIDEO_COUPON_CHECK_SUPPORT() {
        // Trailing slash, so any appended value forms the final path segment after
        // isSupportCoupon.
        return "http://203.0.113.10:9681/v5/coupon/isSupportCoupon/";
    }

    public static String URL_IPTV_CHANNEL_LIST() {
        // Ends with timestamp= inside the path, with no question mark. A value appended to it
        // becomes part of the last path segment rather than a query parameter; for example,
        // appending 0 yields …/show/timestamp=0.
        return "http://203.0.113.10:9681/v1/sixty/list/show/timestamp=";
    }

    public static String URL_IPTV_PROGRAM_LIST() {
        // Trailing slash, so an appended value becomes the segment after show.
        return "http://203.0.113.10:9681/v1/sixty/programs/show/";
    }

    public static String URL_TVONLINE_CHANNEL_LIST() {
        // The channel list uses the V4 constant, while its info and program neighbours below
        // hard-code v1.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V4 + "/channel/list/show";
    }

    public static String URL_TVONLINE_CHANNEL_LISTINFO() {
        return "http://203.0.113.10:9681/v1/channel/list/info";
    }

    public static String URL_TVONLINE_PROGRAM_LIST() {
        return "http://203.0.113.10:9681/v1/channel/programs/show/";
    }

    // 抢优惠券
    public static String URL_FETCH_BONUS() {
        return "http://203.0.113.10:9681/v1/hongbao/fetchBonus";
    }

    public static String URL_FIND_LIKE_COUNT_BY_IDS() {
        return "http://203.0.113.10:9681/v1/attitude/findAttitudeCountByBizIds";
    }

    public static String URL_RADIO_CHANNEL_LIST() {
        // Same timestamp= path pattern as URL_IPTV_CHANNEL_LIST, applied to radio channels: an
        // appended value extends the last segment.
        return "http://203.0.113.10:9681/v1/radio/list/show/timestamp=";
    }

    public static String URL_RADIO_PROGRAM_LIST() {
        // Trailing slash; an appended value becomes the segment after show.
        return "http://203.0.113.10:9681/v1/radio/programs/show/";
    }

    public static String URL_HEADLINE_DETAIL_WITH_REC() {
        return "http://203.0.113.10:9681/v1/headline/vodInfoWithRec";
    }

    public static String URL_EPG_SHAKE() {
        return "http://203.0.113.10:9681/v1/program/shakeUrl";
    }

    public static String URL_EPG_GET_VOD_CHANNEL() {
        return "http://203.0.113.10:9681/v1/program/vodChannel";
    }

    public static String URL_EPG_GET_VOD_CHANNEL_V2() {
        // The v1, v2 and v3 vodChannel methods differ only in the literal version segment. None of
        // them uses the constants, so changing NODEJS_API_VERSION_V2 or _V3 does not affect them.
        return "http://203.0.113.10:9681/v2/program/vodChannel";
    }

    public static String URL_EPG_GET_VOD_CHANNEL_V3() {
        return "http://203.0.113.10:9681/v3/program/vodChannel";
    }

    public static String URL_EPG_GET_VOD_CHANNEL_DETAIL() {
        return "http://203.0.113.10:9681/v1/program/vodChannelDetail";
    }

    public static String URL_EPG_GET_LIVE_CHANNEL() {
        return "http://203.0.113.10:9681/v1/program/liveChannel";
    }

    public static String URL_EPG_GET_LIVE_CHANNEL_V2() {
        return "http://203.0.113.10:9681/v2/program/liveChannel";
    }

    public static String URL_EPG_GET_LIVE_PROGRAM() {
        return "http://203.0.113.10:9681/v1/program/liveProgram";
    }

    public static String URL_EPG_GET_LIVE_PROGRAM_V2() {
        return "http://203.0.113.10:9681/v2/program/liveProgram";
    }

    public static String URL_EPG_GET_VOD_DETAIL() {
        return "http://203.0.113.10:9681/v1/program/vodMediaDetail";
    }

    public static String URL_EPG_GET_VOD_MORE() {
        return "http://203.0.113.10:9681/v1/program/vodDetailMore";
    }

    public static String URL_EPG_GET_VOD_MORE_V2() {
        // Like vodChannel, vodDetailMore exists in three literal versions (v1, v2 and v3); callers
        // pick the generation by choosing the method.
        return "http://203.0.113.10:9681/v2/program/vodDetailMore";
    }

    public static String URL_EPG_GET_VOD_MORE_V3() {
        return "http://203.0.113.10:9681/v3/program/vodDetailMore";
    }

    public static String URL_VOD_DETAIL_WITH_REC() {
        return "http://203.0.113.10:9681/v5/vodDetail/withRec";
    }

    public static String URL_VOD_DETAIL_WITH_REC_NEW() {
        // Same withRec path as URL_VOD_DETAIL_WITH_REC but under a literal v11 instead of v5.
        return "http://203.0.113.10:9681/v11/vodDetail/withRec";
    }

    public static String URL_EPG_GET_LIVE_PROGRAM_V2_BY_DATE() {
        return "http://203.0.113.10:9681/v2/program/liveProgramByDate";
    }

    // 推荐
    public static String URL_RECOMMMEND_HOME_IPTV_MAIN_DATA() {
        // Resolves to v8/category/getIptvMain, with v8 written literally rather than taken from
        // NODEJS_API_VERSION_V8.
        return "http://203.0.113.10:9681/v8/category/getIptvMain";
    }

    // 推荐
    public static String URL_RECOMMMEND_HOME_IPTV_POSTER_BANNER() {
        return "http://203.0.113.10:9681/v8/category/getIptvBanner";
    }

    public static String URL_USER_BHV_ADD_VOD() {
        return "http://203.0.113.10:9681/v1/userBhv/addVod";
    }

    public static String URL_EPG_GET_BINDED_STB() {
        return "http://203.0.113.10:9681/v1/bind/bindedSTB";
    }

    public static String URL_EPG_GET_ONLINE_SCHEDULE() {
        return "";
    }

    public static String URL_EPG_CANCEL_ONLINE_SCHEDULE() {
        return "";
    }

    public static String URL_EPG_SET_ONLINE_STATUS() {
        return "http://203.0.113.10:9681/v1/bind/onlineStatus";
    }

    public static String URL_EPG_GET_FAV_PROGRAM() {
        return "http://203.0.113.10:9681/v1/doubleScreen/favourite/list";
    }

    public static String URL_EPG_REMOVE_FAV_PROGRAM() {
        return "";
    }

    public static String URL_EPG_BIND() {
        return "http://203.0.113.10:9681/v1/bind/bind";
    }

    public static String URL_EPG_UNBIND() {
        return "http://203.0.113.10:9681/v1/bind/unbind";
    }

    public static String URL_EPG_SEARCH() {
        return "http://203.0.113.10:9681/v1/doubleScreen/search";
    }

    public static String URL_EPG_GET_HIS_PROGRAM() {
        return "http://203.0.113.10:9681/v1/doubleScreen/history/list";
    }

    public static String URL_EPG_REMOVE_HIS_PROGRAM() {
        return "";
    }

    public static String URL_EPG_GET_CHECK_COPYRIGHT() {
        // Literal v6 path vod/permission/check.
        return "http://203.0.113.10:9681/v6/vod/permission/check";
    }

    public static String URL_EPG_GET_LIVE_CHANNEL_NEW_V2() {
        return "http://203.0.113.10:9681/v2/program/liveChannelGroup";
    }

    public static String URL_EPG_GET_LIVE_CHANNEL_NEW_V3() {
        // The v2 and v3 liveChannelGroup methods differ only in the literal version segment.
        return "http://203.0.113.10:9681/v3/program/liveChannelGroup";
    }

    public static String URL_EPG_GET_LIVE_PROGRAM_NEW_V2() {
        return "http://203.0.113.10:9681/v2/program/liveChannelPlaying";
    }

    public static String URL_EPG_GET_LIVE_CHANNEL_LIST_V4() {
        // Uses the V4 constant: v4/channel/list, a different path from the v4 channel/list/show
        // used by URL_TVONLINE_CHANNEL_LIST.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V4 + "/channel/list";
    }

    public static String URL_EPG_INIT_HOST() {
        return "http://203.0.113.10:9681/v1/program/baseHost";
    }

    public static String URL_GET_FEATURE_LIST() {
        // Has no version segment; the resource sits directly under the host.
        return "http://203.0.113.10:9681/feature";
    }

    public static String URL_GET_HOEMPAGE_TITLE_AND_INDEXOF() {
        // The host literal has no trailing slash, so the separator is added as its own "/" piece,
        // giving the usual shape v5/category/categoryIndex.
        // URL_GET_HOEMPAGE_VIP_MOUDLE_CATEGORY_INDEX below builds the same string.
        return "http://203.0.113.10:9681" + "/" + NODEJS_API_VERSION_V5 + "/category/categoryIndex";
    }

    public static String URL_GET_HOEMPAGE_TITLE_AND_INDEXOF_NEW() {
        // Same categoryIndex path as the method above, but under V8.
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V8 + "/category/categoryIndex";
    }

    public static String URL_GET_HOEMPAGE_VIP_MOUDLE_CATEGORY_INDEX() {
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V5 + "/category/categoryIndex";
    }

    public static String URL_GET_LIVE_STREAM_WITH_REC() {
        // Resolves to v2/liveStream/getLiveStreamByIdWithRec.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V2 + "/liveStream/getLiveStreamByIdWithRec";
    }

    /**
     * 分类，页面
     */
    public static String URL_CATEGORY_VOD_PAGE_LIST() {
        // Resolves to v4/category/vodPageList. URL_RECOMMEND_VOD_PAGE_LIST_FOR_FIFTH_EDITION
        // builds the same path under v5.
        return "http://203.0.113.10:9681/" + "" +
                NODEJS_API_VERSION_V4 + "/category/vodPageList";
    }

    /**
     * 分类，子类型列表
     */
    public static String URL_CATEGORY_SUB_CATEGORY() {
        // Resolves to v4/category/subCategory; the v5 twin is
        // URL_RECOMMEND_SUB_CATEGORY_FOR_FIFTH_EDITION.
        return "http://203.0.113.10:9681/" + "" +
                NODEJS_API_VERSION_V4 + "/category/subCategory";
    }

    public static String URL_CATEGORY_ACTION() {
        // The version is followed by its own "/" piece and then category/action, giving
        // v4/category/action.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V4 + "/" +
                "category/action";
    }

    public static String URL_CATEGORY_HEADER_INDEX() {
        // There is no category group segment here: the path is v1/categoryHeaderIndex.
        return "http://203.0.113.10:9681/" + "" +
                NODEJS_API_VERSION + "/" + "categoryHeaderIndex";
    }

    public static String URL_CATEGORY_INDEX() {
        // Resolves to v2/categoryIndex, directly under the version like categoryHeaderIndex above.
        return "http://203.0.113.10:9681/" + "" +
                NODEJS_API_VERSION_V2 + "/" + "categoryIndex";
    }

    public static String URL_CATEGORY_REFRESH_LIVE_STEAM() {
        return "http://203.0.113.10:9681/" + "" +
                NODEJS_API_VERSION_V2 + "/" + "categoryIndex/liveStram";
    }

    public static String URL_CATEGORY_FEE_LIST() {
        // Both paid-category methods use V10: v10/category/getPaidCategoriesContents and
        // v10/category/isFree below.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/category/getPaidCategoriesContents";
    }

    public static String URL_CATEGORY_IS_FEE() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/category/isFree";
    }

    public static String URL_RECOMMEND_HOME_REC_AND_CATEGORY_LIST_FOR_FIFTH_EDITION() {
        // Resolves to v8/category/homeCategoryVods.
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V8 + "/category/homeCategoryVods";
    }

    public static String URL_RECOMMEND_HOME_REC_LIST_FOR_FIFTH_EDITION() {
        // homeRecList exists under V6 here and under V8 in the _NEW method below; the two share
        // the path and differ only in version.
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V6 + "/category/homeRecList";
    }

    public static String URL_RECOMMEND_HOME_REC_LIST_FOR_FIFTH_EDITION_NEW() {
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V8 + "/category/homeRecList";
    }

    // 推荐分类页接口
    public static String URL_RECOMMEND_VOD_PAGE_LIST_FOR_FIFTH_EDITION() {
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V5 + "/category/vodPageList";
    }

    public static String URL_RECOMMEND_SUB_CATEGORY_FOR_FIFTH_EDITION() {
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V5 + "/category/subCategory";
    }

    public static String URL_RECOMMEND_ACTION_FOR_FIFTH_EDITION() {
        // Adds the slash separately after the host, giving v6/category/action2.
        // URL_RECOMMEND_ACTION_FOR_FIFTH_ACTIVITY uses the same action2 path under v7.
        return "http://203.0.113.10:9681" +
                "/" + NODEJS_API_VERSION_V6 + "/category/action2";
    }

    public static String URL_RECOMMEND_ACTION_FOR_FIFTH_ACTIVITY() {
        return "http://203.0.113.10:9681" +
                "/" + NODEJS_API_VERSION_V7 + "/category/action2";
    }

    public static String URL_RECOMMEND_ACTION_FOR_FOUR_FLAG() {
        // Same v7 group as the method above, but the path ends in action3.
        return "http://203.0.113.10:9681" +
                "/" + NODEJS_API_VERSION_V7 + "/category/action3";
    }

    public static String URL_RECOMMEND_HOME_VOD_LIST_FOR_FIFTH_EDITION_NEW() {
        // Resolves to v8/category/nextPage.
        return "http://203.0.113.10:9681/" +
                NODEJS_API_VERSION_V8 + "/category/nextPage";
    }

    public static String URL_GET_USER_GROUP_INFO() {
        return "http://203.0.113.10:9681/v1/user/group";
    }

    public static String URL_APP_VERSION() {
        // Resolves to v1/app/version on the main host.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/app/version";
    }

    public static String URL_STATISTICS_USER_LAUNCH_APP() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/user/behavior";
    }

    public static String URL_COUPON() {
        // Literal v10 path menu/my/dynamicMenuList.
        return "http://203.0.113.10:9681/v10/menu/my/dynamicMenuList";
    }

    //卡片转赠
    public static String URL_CARD_BESTOW() {
        return "http://203.0.113.10:9681/v1/card/transferCard";
    }

    //创建订单
    public static String URL_ORDER_PAY() {
        // The order methods from here through URL_PAY_QUERY all write v10/order/ literally,
        // independent of NODEJS_API_VERSION_V10.
        return "http://203.0.113.10:9681/v10/order/create";
    }

    //内容支付列表
    public static String URL_CONTENT_PAY_LIST() {
        return "http://203.0.113.10:9681/v10/order/getPurchasedResourceId";
    }

    public static String URL_PAY_List() {
        return "http://203.0.113.10:9681/v10/order/getPurchasedResourceList";
    }

    public static String URL_PAY_QUERY() {
        return "http://203.0.113.10:9681/v10/order/query";
    }

    public static String URL_NEW_VERSION_DOWNLOAD() {
        // Ends in a slash after apkdownload, so an appended value becomes the next path segment.
        // The _FOR_TEST method below returns the same string.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/apkdownload/";
    }

    public static String URL_NEW_VERSION_DOWNLOAD_FOR_TEST() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/apkdownload/";
    }

    public static String URL_FETCH_HOTPATCH() {
        // The hot-patch and RN bundle URLs share the v1/download/ group and differ only in the
        // last segment.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/download/download";
    }

    public static String URL_GET_RNBUNDLE_UPDATE() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/download/RNBundle";
    }

    public static String URL_FIND_COMPLEX() {
        // Resolves to v1/shake/findComplexByEquipment.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/shake/findComplexByEquipment";
    }

    public static String URL_GET_SIGN_IN() {
        return "";
    }

    public static String URL_GET_SIGN_IN_INFO() {
        // The creditPoint methods (getSignInfo, addScore, getTaskList, autoLogin, redirect,
        // doTask) all sit under v1/creditPoint/.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/getSignInfo";
    }

    public static String URL_GET_SCORE_ADD() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/addScore";
    }

    // 任务列表
    public static String URL_GET_SCORE_GET_TASK_LIST() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/getTaskList";
    }

    // 获取积分商城的完整的url
    public static String URL_GET_SCORE_MALL_URL() {
        // Returns the same string as URL_GET_SCORE_MAL_AUTOLOGIN further down, so a change to this
        // endpoint has to be made in both methods.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/autoLogin";
    }

    public static String URL_GET_REAL_URL() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/redirect";
    }

    public static String URL_GET_QUICK_ENTER_URL() {
        // Resolves to v1/support/quickEnterWebURL; URL_WALLET_PART below uses the same support
        // group.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/support/quickEnterWebURL";
    }

    public static String URL_WALLET_PART() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/support/money";
    }

    public static String URL_LOG_FDL_FAIL() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/log/playWait";
    }

    public static String URL_LOG_PLAY_WAIT() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/log/playWait";
    }

    public static String urlFDLGetCdnListUrl() {
        // Within the fdl/crypt group, getCDNList uses V5 while getWise4Url and getWise4PK below
        // use V3, so the three do not move together when one constant changes.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V5 + "/fdl/crypt/getCDNList";
    }

    public static String urlFDLGetPlayUrl() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/fdl/crypt/getWise4Url";
    }

    public static String urlFDLGetPublishKey() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/fdl/crypt/getWise4PK";
    }

    public static String URL_VALID_SPLASH() {
        // Resolves to v6/support/validSplash.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V6 + "/support/validSplash";
    }

    public static String URL_SCORE_QUERY() {
        // The score methods from here to URL_SCORE_TOTAL all use v1/score/ with different actions;
        // the URL_SCORE_RULE method maps to mission and URL_SCORE_TOTAL to balance.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/query";
    }

    public static String URL_SCORE_ADD() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/add";
    }

    public static String URL_SCORE_ADD_BY_NAME() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/addByName";
    }

    public static String URL_SCORE_SPEND() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/spend";
    }

    public static String URL_SCORE_BILLS() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/bills";
    }

    public static String URL_SCORE_RULE() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/mission";
    }

    public static String URL_SCORE_TOTAL() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/score/balance";
    }

    public static String URL_SCORE_TASK() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/creditPoint/doTask";
    }

    public static String URL_FAV_QUERY_ALL() {
        // The favorite group: queryFavorite, queryFavoriteByUser, saveFavorite and deleteFavorite,
        // all under v1/favorite/.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/favorite/queryFavorite";
    }

    public static String URL_FAV_QUERY_BY_USER() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/favorite/queryFavoriteByUser";
    }

    public static String URL_FAV_ADD() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/favorite/saveFavorite";
    }

    public static String URL_FAV_DELETE() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/favorite/deleteFavorite";
    }

    public static String URL_BLOCK() {
        // There is no version segment, and the path ends in a slash, so an appended value becomes
        // the segment after block. URL_BLOCK_PERIOD below follows the same pattern.
        return "http://203.0.113.10:9681/block/add/block/";
    }

    public static String URL_BLOCK_PERIOD() {
        return "http://203.0.113.10:9681/block/add/getBlockUploadPeriod/";
    }

    //闪屏替换
    public static String URL_HOME_SPREAD() {
        // Resolves to v10/pop/screen/info.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/pop/screen/info";
    }

    public static String URL_GUIDANCE() {
        // Ends with v1/channel/, a prefix; appended text becomes the next path segment.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/channel/";
    }

    public static String URL_GUIDANCE_DETAIL() {
        // The three guidance methods here hard-code v11, while URL_PAY_POSTER and URL_BIND_POSTER
        // use the V10 constant for the same guidance group.
        return "http://203.0.113.10:9681/v11/guidance/getPointDetail";
    }

    public static String URL_GUIDANCE_MALL() {
        return "http://203.0.113.10:9681/v11/guidance/getMallIndex";
    }

    public static String URL_GUIDANCE_SIGN() {
        return "http://203.0.113.10:9681/v11/guidance/getCheckin";
    }

    public static String URL_THEME_GET() {
        // Concatenation is split across two source lines; the result is v10/menu/client/theme.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 +
                "/menu/client/theme";
    }

    /**
     * 添加直播回放url
     */
    public static String URL_ADDBACK_LIVESTREAM() {
        // From here the buffer prefix stops at v1/, so each appended path names its own resource
        // group, here liveStream/addLiveStreamBack.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/addLiveStreamBack");
        return buffer.toString();
    }

    public static String URL_ADD_ACCESSLOG() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/accessLog/log.
        buffer.append("accessLog/log");
        return buffer.toString();
    }

    /**
     * 添加点赞
     */
    public static String URL_ADD_LIKE_COUNT() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/attitude/addAttitude. URL_FIND_LIKE_COUNT_BY_IDS reads from the same
        // attitude group with a literal v1.
        buffer.append("attitude/addAttitude");
        return buffer.toString();
    }

    /**
     * 发起直播流
     */
    public static String URL_ADD_LIVESTREAM() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/liveStream/addLiveStream.
        buffer.append("liveStream/addLiveStream");
        return buffer.toString();
    }

    /**
     * 举报
     */
    public static String URL_ADD_REPORT() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/addReport");
        return buffer.toString();
    }

    /**
     * 添加用户投票
     */
    public static String URL_ADD_USERVOTE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/vote/addUserVote; URL_QUERY_VOTE below reaches the same vote group.
        buffer.append("vote/addUserVote");
        return buffer.toString();
    }

    /**
     * 查询投票
     */
    public static String URL_QUERY_VOTE() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/vote/queryVote";
    }

    public static String URL_QUERY_GAME_BY_CHANNEL_ID() {
        // The five gameShow methods all use V3, so they move together when that constant changes.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/gameShow/queryGameByChannelId";
    }

    public static String URL_QUERY_USER_GAME_ADD_SURVEY_INFO() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/gameShow/addUserSurveyInfo";
    }

    public static String URL_QUERY_USER_GAME_ADD_VOTE_INFO() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/gameShow/addUserVoteInfo";
    }

    public static String URL_QUERY_USER_GAME_INFO() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/gameShow/queryUserGameInfo";
    }

    public static String URL_QUERY_USER_GAME_VALUES() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V3 + "/gameShow/queryvideoSurveyItemValues";
    }

    public static String URL_BIND_POSTER() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 +
                "/guidance/getRemoteControlPoster";
    }

    public static String URL_BIND_CHANNEL_PROGRAM() {
        // Resolves to v10/program/control; URL_TV_CHANNEL_PROGRAM below uses v10/program/tv.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 +
                "/program/control";
    }

    public static String URL_TV_CHANNEL_PROGRAM() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/program/tv";
    }

    /**
     * PVOD删除
     */
    public static String URL_DELETE_PVOD() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/upload/deletePVOD, in the same upload group as the PVOD query methods
        // further down.
        buffer.append("upload/deletePVOD");
        return buffer.toString();
    }

    /**
     * 直播流删除
     */
    public static String URL_DELETE_LIVESTREAM() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/deleteLiveStream");
        return buffer.toString();
    }

    /**
     * 视频管理，删除
     */
    public static String URL_DELETE_ALI_MINE_UPLOAD_VIDEO() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/");
        // Uses a V9 prefix, unlike the v1 liveStream deletion above: the path is
        // v9/videoManage/deleteVideoByIds.
        buffer.append("videoManage/deleteVideoByIds");
        return buffer.toString();
    }

    /**
     * 根据id获取直播流
     */
    public static String URL_GET_LIVESTREAM_BY_ID() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/liveStream/getLiveStreamByIds.
        buffer.append("liveStream/getLiveStreamByIds");
        return buffer.toString();
    }

    public static String URL_GET_PAIKEQUAN_SETTING() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("support/paiKeQuanSetting");
        return buffer.toString();
    }

    /**
     * 查询一个user的friendShip，是否被关注，关注之类。
     */
    public static String URL_QUERY_PROFILE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/friendShip/queryProfile; URL_QUERY_USER_PROFILE uses the same group with
        // queryUserProfile.
        buffer.append("friendShip/queryProfile");
        return buffer.toString();
    }

    /**
     * 查询若干个userID对应的用户信息
     */
    public static String URL_QUERY_SIMPLE_USER() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/simpleUser/querySimpleUserByIds.
        buffer.append("simpleUser/querySimpleUserByIds");
        return buffer.toString();
    }

    /**
     * 查询用户关注粉丝数
     */
    public static String URL_QUERY_USER_PROFILE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("friendShip/queryUserProfile");
        return buffer.toString();
    }

    /**
     * 查询活动
     */
    public static String URL_QUERY_ACTIVITY() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("activity/queryActivity");
        return buffer.toString();
    }

    /* 根据channelId查询聊天室房间号 */
    public static String URL_QUERY_CHATROOM_BY_CID() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // The two chatroom lookups share v1/chatroom/ and differ only in whether the action looks
        // up by channel id or by name.
        buffer.append("chatroom/queryChatRoomIdByChanelId");
        return buffer.toString();
    }

    /**
     * 用roomName查询聊天室房间号
     */
    public static String URL_QUERY_CHATROOM_BY_NAME() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("chatroom/queryChatRoomIdByName");
        return buffer.toString();
    }

    /**
     * 查询整体的排麦的状况，根据streamId
     */
    public static String URL_QUERY_LIVESTREAM_SPOT() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/liveStream/queryLiveStreamSpot.
        buffer.append("liveStream/queryLiveStreamSpot");
        return buffer.toString();
    }

    /**
     * 查询直播流的详情，根据streamId
     */
    public static String URL_QUERY_LIVESTREAM_DETAILED() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/queryLiveStreamDetailed");
        return buffer.toString();
    }

    /**
     * 按用户查询上传的视频
     */
    public static String URL_REQUEST_PAIKE_MINE_UPLOAD_DATA() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/");
        // Both paged and per-user video listings use the V9 videoManage group, the same as
        // getTagUrl and the upload-auth request.
        buffer.append("videoManage/getVideosByUserId");
        return buffer.toString();
    }

    /**
     * 分页获取视频
     */
    public static String URL_REQUEST_PAIKE_ALL_DATA() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/");
        buffer.append("videoManage/getVideoByPage");
        return buffer.toString();
    }

    /**
     * 查询排麦的信息，根据streamId和userId
     */
    public static String URL_QUERY_LIVESTREAM() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/queryLiveStream");
        return buffer.toString();
    }

    /**
     * 同步状态
     */
    public static String URL_SYNC_LIVESTREAM() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/syncLiveStreamAddition");
        return buffer.toString();
    }

    /**
     * 获取阿里云视频上传凭证
     */
    public static String URL_REQUEST_UPLOAD_ALI_AUTH() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V9 + "/");
        // Resolves to v9/videoManage/createUploadVideo. URL_REQUEST_UPLOAD_TOKEN below uses a
        // separate v1 upload path.
        buffer.append("videoManage/createUploadVideo");
        return buffer.toString();
    }

    public static String URL_REQUEST_UPLOAD_TOKEN() {
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/upload/requestUploadToken";
    }

    /**
     * 查询用户上传的视频
     */
    public static String URL_QUERY_MY_PVOD() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // The three queryPVOD variants share v1/upload/ and differ only in the final action name.
        buffer.append("upload/queryMyPVOD");
        return buffer.toString();
    }

    /**
     * 查询用户上传的视频
     */
    public static String URL_QUERY_PVOD() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("upload/queryPVOD");
        return buffer.toString();
    }

    public static String URL_QUERY_PVOD_SQUARE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("upload/queryPVODSquare");
        return buffer.toString();
    }

    public static String URL_QUERY_PVOD_WITH_REC() {
        // The same PVOD area under V2, with a camel-cased action name queryPvodWithRec.
        return "http://203.0.113.10:9681/" + NODEJS_API_VERSION_V2 + "/upload/queryPvodWithRec";
    }

    /**
     * 更新直播回放URL
     */
    public static String URL_UPDATE_LIVESTREAM_BACK() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/liveStream/updateLiveStreamPlayBack.
        buffer.append("liveStream/updateLiveStreamPlayBack");
        return buffer.toString();
    }

    /**
     * 根据Id更新直播流状态
     */
    public static String URL_UPDATE_LIVESTREAM_BY_ID() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("liveStream/updateLiveStreamById");
        return buffer.toString();
    }

    /**
     * 查询tag   POST     tags: []
     */
    public static String URL_QUERY_TAG() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // The three tag methods share the v1/tag/ prefix; only the appended action differs.
        buffer.append("tag/queryTag");
        return buffer.toString();
    }

    /**
     * 根据tag内容查询内容info  POST
     */
    public static String URL_QUERY_TAG_BY_ID() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("tag/queryTagByRelationIds");
        return buffer.toString();
    }

    /**
     * 根据tag，查询内容   POST
     */
    public static String URL_QUERY_CONTENT_BY_TAG() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("tag/queryContentByTag");
        return buffer.toString();
    }

    /**
     * 分享接口保存过期时间
     */
    public static String URL_CARD_SAVE_EXPIRATION() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/card/saveShareExpiredAt. URL_CARD_BESTOW uses the same card group with a
        // literal v1.
        buffer.append("card/saveShareExpiredAt");
        return buffer.toString();
    }

    /**
     * 查询messages
     */
    public static String URL_SHAREACTIVITY_GETMESAAGE() {
        // The shareActivity group uses V7: getMessage, shareCallback, bindCallback, deletePrice
        // and getPriceList all build on this prefix.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V7 + "/");
        buffer.append("shareActivity/getMessage");
        return buffer.toString();
    }

    public static String url_ShareActivity_ShareCallBack() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V7 + "/");
        buffer.append("shareActivity/shareCallback");
        return buffer.toString();
    }

    /**
     * 成功注册用户或者登录用户的callback
     */
    public static String URL_SHAREACTIVITY_BINDCALLBACK() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V7 + "/");
        buffer.append("shareActivity/bindCallback");
        return buffer.toString();
    }

    /**
     * 删除Price
     */
    public static String URL_CARD_DELETE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V7 + "/");
        // Despite the card naming, the path is v7/shareActivity/deletePrice.
        buffer.append("shareActivity/deletePrice");
        return buffer.toString();
    }

    /**
     * 获取用户的卡片列表
     */
    public static String URL_CARD_QUERY() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V7 + "/");
        buffer.append("shareActivity/getPriceList");
        return buffer.toString();
    }

    public static String URL_SHARE_PUSH_OR_PULL_STREAM_ROOT() {
        // Points at a separate sharing page, not the API host, and ends with the query parameter
        // streamName=, so the caller's appended value becomes that parameter's value. A name
        // containing reserved characters such as & would need percent-encoding before it is
        // appended.
        StringBuffer buffer = new StringBuffer("http://oauth.example:30000/wise-share/share/jzspShare.html?streamName=");
        return buffer.toString();
    }

    /**
     * 直播连线申请短信号码
     */
    public static String URL_LIVE_STREAM_REQUEST_SMG_CODE() {
        // Builds the same user/sendSmsCode path as getUserSendSmsCodeUrl, but with a literal v11
        // in place of NODEJS_API_VERSION.
        StringBuffer builder = new StringBuffer("http://203.0.113.10:9681/" + "v11" + "/user/");
        builder.append("sendSmsCode");
        return builder.toString();
    }

    /**
     * 直播连线申请短信验证
     */
    public static String URL_LIVE_STREAM_REQUEST_SMS_KEY() {
        StringBuffer stringBuffer = new StringBuffer("http://203.0.113.10:9681/" + "v11" + "/");
        // Resolves to v11/radar, directly under the version with no group segment.
        stringBuffer.append("radar");
        return stringBuffer.toString();
    }

    /**
     * 根据房间名称删除房间
     */
    public static String URL_LIVE_STREAM_CONFERENCE_DELETE_ROOM() {
        StringBuffer builder = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // The rtcStream methods (deleteRoom, getRoomToken and getRoom) share the v1/rtcStream/
        // prefix.
        builder.append("rtcStream/deleteRoom");
        return builder.toString();
    }

    /**
     * 获取房间token
     */
    public static String URL_LIVE_STREAM_CONFERENCE_GET_ROOM_TOKEN() {
        StringBuffer builder = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        builder.append("rtcStream/getRoomToken");
        return builder.toString();
    }

    /**
     * 获取房间
     */
    public static String URL_LIVE_STREAM_CONFERENCE_GET_ROOM() {
        StringBuffer builder = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        builder.append("rtcStream/getRoom");
        return builder.toString();
    }

    /**
     * 获取举报的类型
     */
    public static String URL_GET_REPORT_TYPES() {
        StringBuffer builder = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Resolves to v1/liveStream/queryReportTypes, the lookup that goes with addReport above.
        builder.append("liveStream/queryReportTypes");
        return builder.toString();
    }

    /**
     * 礼物赠送
     */
    public static String getGiftBestowalUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // The gift and charm methods here all use the v1 prefix: gift/bestowal, charm/charmList,
        // charm/charmValue and gift/giftList.
        buffer.append("gift/bestowal");
        return buffer.toString();
    }

    /**
     * 魅力值
     */
    public static String getCharmListUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("charm/charmList");
        return buffer.toString();
    }

    public static String getCharmValueUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("charm/charmValue");
        return buffer.toString();
    }

    public static String getGiftListUrl() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("gift/giftList");
        return buffer.toString();
    }

    /**
     * 积分商城 SSO 接口： 取mallURL。
     */
    public static String URL_GET_SCORE_MAL_AUTOLOGIN() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        // Builds by buffer the same v1/creditPoint/autoLogin string that URL_GET_SCORE_MALL_URL
        // returns by concatenation.
        buffer.append("creditPoint/autoLogin");
        return buffer.toString();
    }

    public static String URL_MODULE_BY_CHANNEL_ID() {
        // The URL_MODULE_* methods share a V10 prefix; this one and URL_MODULE_CHANNEL use
        // category/getCategoriesContents and category/getCategoryIndex respectively.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/");
        buffer.append("category/getCategoriesContents");
        return buffer.toString();
    }

    /**
     * 频道对应的组列表
     */
    public static String URL_MODULE_CHANNEL_GROUP() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/");
        // Same channel/group path as URL_POST_HOME_ONLINE_ALL_CHANNELS, but under v10 instead of
        // v9.
        buffer.append("channel/group");
        return buffer.toString();
    }

    /**
     * 频道
     */
    public static String URL_MODULE_CHANNEL() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/");
        buffer.append("category/getCategoryIndex");
        return buffer.toString();
    }

    public static String URL_MODULE_CHANGE() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/");
        buffer.append("category/change");
        return buffer.toString();
    }

    public static String URL_MODULE_BIND_GROUP() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION_V10 + "/");
        buffer.append("channel/controlGroup");
        return buffer.toString();
    }

    public static String URL_OPEN_SEARCH() {
        // The open search group: plain and IPTV variants of search and suggestion, all under
        // v1/open/.
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("open/search");
        return buffer.toString();
    }

    public static String URL_OPEN_SUGGESTION_SEARCH() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("open/suggestion");
        return buffer.toString();
    }

    public static String URL_OPEN_SEARCH_IPTV() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("open/iptv/search");
        return buffer.toString();
    }

    public static String URL_OPEN_SUGGESTION_SEARCH_IPTV() {
        StringBuffer buffer = new StringBuffer("http://203.0.113.10:9681/" + NODEJS_API_VERSION + "/");
        buffer.append("open/iptv/suggestion");
        return buffer.toString();
    }

    public static String URL_MODULE_BY_MONGO() {
        // Has no version segment; the path is cms/guidance/show/by_quidancelds, used exactly as
        // written.
        return "http://203.0.113.10:9681/cms/guidance/show/by_quidancelds";
    }
}
