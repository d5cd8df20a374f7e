/*
 * Gives pages a default JsInterfaceListner in which many requests are empty, so a subclass
 * overrides only the calls its page needs. The constructor takes the app's shared Handler and main
 * HomeActivity, and init must then supply the WebView and WiseTVJSInterface, because every method
 * that answers JavaScript passes both along. Replies go back through wiseTVJSInterface's
 * return…ToJS methods under the JS callback name. Requests that open a screen are posted to a
 * handler or scheduler and end in HomeActivity.onHeaderQuickEnterItemClick with a numeric entry
 * code and an optional parameter map.
 */
package com.bellanor.iptv.home.homefind.entertainment.interace;

import android.os.Handler;
import android.webkit.WebView;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.JsListnerUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 描述：默认的实现类,不需要的方法为空实现
 */
public class JsInterfaceDefaultImpl implements JsInterfaceListner {
    /**
     * Work posted here runs on the handler's looper instead of the thread that made the JS call.
     */
    protected Handler jsHandler;
    /**
     * Stays null until init is called; methods used before then pass null onward.
     */
    protected WebView mWebView;
    protected WiseTVJSInterface wiseTVJSInterface;
    /**
     * Holds the callback name from the most recent requestLogin, so later code can answer the same
     * JS function through getUserLevelCallback.
     */
    protected String userLevelCallback;
    protected HomeActivity mActivity;

    /**
     * The activity is captured once, so this instance keeps that HomeActivity even if the app's
     * main activity changes later.
     */
    public JsInterfaceDefaultImpl() {
        jsHandler = WiseTVClientApp.getInstance().getHandler();
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
    }

    /**
     * 需要用到webview的时候,先init一下
     *
     * @param webView
     * @param wiseTVJSInterface
     */
    public void init(WebView webView, WiseTVJSInterface wiseTVJSInterface) {
        // Neither argument is null-checked here.
        this.mWebView = webView;
        this.wiseTVJSInterface = wiseTVJSInterface;
    }

    /**
     * 登陆请求
     * 根据不同的类型 来返回 不同的ｔｏｋｅｎ
     *
     * @param type 0 ：密码登陆 1：星海登陆
     */
    @Override
    public void requestLogin(String type, String callback) {
        // Stored before any check, so it is kept even when the type is unknown or permission is
        // refused.
        userLevelCallback = callback;
        // A null type throws NullPointerException. Only "0" and "1" are handled, and any other
        // value returns without replying to JS.
        if (type.equals("0")) {
            // The token is returned only when getUserPermission returns true; otherwise this
            // method sends JS no reply.
            if (UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 8)) {
                // Status "200" marks the password-login branch. For example, type "0" with
                // permission granted sends "200" plus the current access token.
                wiseTVJSInterface.returnUserInfoToJS(mWebView, "200", TokenUtil.getToken().getAccess_token(), callback);
            }
        } else if (type.equals("1")) {
            //星海登陆方法
            if (UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 8)) {
                // Status "400" marks the "1" branch, so JS can tell which path answered.
                wiseTVJSInterface.returnUserInfoToJS(mWebView, "400", TokenUtil.getToken().getAccess_token(), callback);
            }
        }
    }

    /**
     * 弹窗
     */
    public void showConfirmDialog(String message, String url, String btnName1, String btnName2) {
    }

    /**
     * Returns null until requestLogin has run at least once.
     */
    public String getUserLevelCallback() {
        return userLevelCallback;
    }

    /**
     * 弹窗
     */
    public void popupMsg(String message, String url) {
    }
    /**
     * 请求内容介绍
     *
     * @param liveId
     * @param name
     * @param liveLogo
     */
    public void clickContentIntroduce(String liveId, String name, String liveLogo) {
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public void getUserMainInfo(String callback) {
    }

    /**
     * 获取用户信息  userId：用户ID name:用户昵称 icon:用户头像url sex:1:男 0:女
     */
    @Override
    public void getUserLoginInfo(String callback) {
        // A new JsListnerUtil is built on each call from the current WebView and bridge, so it
        // sees whatever init last set.
        new JsListnerUtil(mWebView, wiseTVJSInterface).getUserLoginInfo(callback);
    }

    /**
     * 获取APP信息  versionName:版本名 channelCode:渠道号 packageName:英文包名
     *
     * @param callback 回调函数名
     */
    @Override
    public void getAppInfo(String callback) {
        wiseTVJSInterface.returnAppInfoToJS(mWebView, callback);
    }



    //////////////////////////////////////////////////////直播电播播放内容相关////////////////////////////////////////
    /**
     * 打开电台
     *
     * @param liveId 电台ID
     * @param name 播放名称
     * @param liveLogo 播放缩略图
     * @param callback 回调函数名
     */
    @Override
    public void onJSOpenRadio(String liveId, String name, String liveLogo, String callback) {
        // Passes the constructor-captured activity, not a fresh lookup.
        new JsListnerUtil(mWebView, wiseTVJSInterface).onJSOpenRadio(mActivity, liveId, name, liveLogo, callback);
    }

    /**
     * 跳转到直播界面
     *
     * @param channel_id  直播节目ID
     * @param name     播放名称
     * @param cdnUrl   cdn直播地址
     * @param startTime 开始时间
     * @param callback 回调方法
     */
    @Override
    public void onJSOpenLive(String channel_id, String name, String cdnUrl,String startTime, String callback) {
        new JsListnerUtil(mWebView, wiseTVJSInterface).onJSOpenLive(mActivity, channel_id, name, cdnUrl,
                startTime, callback);
    }

    /**
     * 跳转到点播
     *
     * @param contentId
     * @param name
     * @param logo
     * @param seriesIndex
     * @param callback
     * @param ratingTagName
     */
    @Override
    public void onJSOpenVod(String contentId, String name, String logo, String seriesIndex, String callback,String ratingTagName) {
        // Arguments keep the interface order: seriesIndex, then callback, then ratingTagName.
        new JsListnerUtil(mWebView,wiseTVJSInterface).onJSOpenVod(mActivity, contentId, name, logo, seriesIndex,callback,ratingTagName);
    }

    /**
     * 跳转到PVOD列表
     *
     * @param tagName
     */
    public void onJSOpenPVod(String tagName){
        new JsListnerUtil(mWebView,wiseTVJSInterface).onJSOpenPVod(mActivity,tagName);
    };

    /**
     * 跳转到播放流页面
     * @param cdnUrl
     * @param callback
     */
    @Override
    public void onJSOpenStream(String cdnUrl, String callback) {
        new JsListnerUtil(mWebView,wiseTVJSInterface).onJSOpenStream(mActivity,cdnUrl,callback);
    }


    /**
     * 根据key获取cookie
     */
    public void getCookie(String key, String callback) {
        // Note the argument order here: key comes before the WebView.
        wiseTVJSInterface.returnCookieToJS(key, mWebView, callback);
    }

    /**
     * 分享
     */
    public void openShare(String logo, String text, String url, String type, String callback) {
        // Registered before the share UI is shown, so the status it reports is returned through
        // returnOperationResultToJS under this call's callback name.
        URLParseSdkUtil.setCallBackResultListener(status -> {
            wiseTVJSInterface.returnOperationResultToJS(status, mWebView, callback);
        });

        // Uses the application instance as the context.
        URLParseSdkUtil.showShareUI(WiseTVClientApp.getInstance(), logo, text, url, type,false);
    }

    /**
     * 下载图片
     */
    public void downloadImage(String name, String url) {

    }

    public void openListingView(String title, String contentId, String epgSetChannelIds, String extraParams, String callback) {
        // Runs on the calling thread and fetches the main activity at call time instead of using
        // mActivity.
        WiseTVClientApp.getInstance().getMainActivity().openListingView(title, contentId, epgSetChannelIds, extraParams, callback);
    }
    /**
     * 打开纪念视频界面
     * @param callback
     */
    @Override
    public void openPaiKeView(final String callback) {
        // Shows the bottom tab and calls the back handler with null before opening entry 1;
        // openLiveStreamView repeats this sequence for entry 9.
        jsHandler.post(() -> {
            HashMap<String, String> opts = new HashMap<String, String>();
            mActivity.showBottomTab();
            mActivity.onBackButtonClickListener(null);
            mActivity.onHeaderQuickEnterItemClick(1, mWebView, wiseTVJSInterface, callback, null);
        });
    }

    /**
     * 打开会员卡界面
     *
     * @param callback
     */
    @Override
    public void openCardView(final String callback) {
        jsHandler.post(() -> {
            HashMap<String, String> opts = new HashMap<String, String>();
            // Entry 6 is opened with no parameter map.
            mActivity.onHeaderQuickEnterItemClick(6, mWebView, wiseTVJSInterface, callback, null);
        });
    }

    /**
     * 打开截屏分享界面
     *
     * @param type 截屏标识
     * @param callback
     */
    @Override
    public void openCaptureScreen(String type, final String callback) {
        jsHandler.post(() -> {
            HashMap<String, String> map = new HashMap<>();
            // The capture flag travels under the "type" key of the map given to entry 3.
            map.put("type",type);
            mActivity.onHeaderQuickEnterItemClick(3, mWebView, wiseTVJSInterface, callback, map);
        });
    }

    /**
     * Empty, so JS gets no callback.
     */
    @Override
    public void openChatRoom(String type, String chatRoomID, String bg_logo, String callback) {

    }

    /**
     *  用于摇一摇
     * @param entrance
     * @param callback
     */
    public void openShakeView(String entrance, String callback){
        jsHandler.post(() -> {
            HashMap<String, String> map = new HashMap<>();
            // The entrance value uses the same "type" key as openCaptureScreen, but goes to entry
            // 4.
            map.put("type",entrance);
            mActivity.onHeaderQuickEnterItemClick(4,mWebView,wiseTVJSInterface,callback,map);
        });
    }

    /**
     * Empty, so JS gets no callback.
     */
    @Override
    public void openRemoteControl(String callback) {

    }

    /**
     * 打开红包列表界面
     * @param callback
     */
    @Override
    public void openActivityListView(final String callback) {
        jsHandler.post(() -> {
            // Entry 7 takes no parameters.
            mActivity.onHeaderQuickEnterItemClick(7,mWebView,wiseTVJSInterface,callback, null);
        });
    }

    /**
     * 打开红包界面 activityUrl：红包链接，title：红包标题
     * @param activityUrl
     * @param title
     * @param callback
     */
    @Override
    public void openActivityView(String activityUrl, String title, String callback) {
        jsHandler.post(() -> {
            HashMap<String, String> map = new HashMap<>();
            // The link and the title travel under "activityUrl" and "title" to entry 8.
            map.put("activityUrl",activityUrl);
            map.put("title",title);
            mActivity.onHeaderQuickEnterItemClick(8,mWebView,wiseTVJSInterface,callback,map);
        });
    }

    /**
     * serviceId is ignored, and the call is made directly rather than posted.
     */
    public void openEPGCategory(String localCategoryId, String serviceId) {
        WiseTVClientApp.getInstance().getMainActivity().showEPGVodCategoryFragment(localCategoryId);
    }

    /**
     * 开启随身看界面
     * @param callback
     */
    @Override
    public void openLiveStreamView(String callback) {
        // Scheduled on the Rx Android main-thread worker instead of jsHandler, so the activity
        // calls run on the main thread.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                mActivity.showBottomTab();
                mActivity.onBackButtonClickListener(null);
                mActivity.onHeaderQuickEnterItemClick(9, mWebView, wiseTVJSInterface, callback, null);
            }
        });
    }

    /**
     * Empty, so JS gets no callback.
     */
    @Override
    public void hideTransferCard(String callback) {

    }

    /**
     * 跳转到标签PVOD列表
     *
     * @param key
     */
    public void openTagPVODView(String key) {
        // Same delegation pattern as onJSOpenPVod, keyed by a tag key instead of a tag name.
        new JsListnerUtil(mWebView, wiseTVJSInterface).onJSOpenTagPVODView(mActivity, key);
    }

    /**
     * 打开视频录制
     */
    @Override
    public void openVideoUploadView(String callback) {
    }

    /**
     * 开启公交界面
     */
    public void openBusSearchView(String callback) {
    }
    /**
     * 跳转到话题详情
     * @param callback
     */
    @Override
    public void openTopicView(String callback) {
    }

    /**
     * 点击视频界面或者挂件界面跳转到对应的话题
     */
    @Override
    public void openUploadByTagView(String callback) {
    }
    /**
     *支付礼物
     * @param key callback的key
     * @param price 价格
     * @param content 内容
     * @param streamId 流ID
     * @param anchorId 主播uid
     * @param type 礼物类型
     * @param callback 回调方法
     */
    @Override
    public void payGift(String key, String price, String content, String streamId, String anchorId, String type, String callback) {

    }

    /**
     * 注销
     */
    @Override
    public void requestLogout(String callback) {
    }
    /**
     * 显示商城页面
     */
    @Override
    public void getShowEpgBindFragemntView(String callback) {
    }

    public void requestMallLogin(String type, String callback) {
    }

    /**
     * 请求是否为ｖｉｐ用户
     */
    @Override
    public void getIsVipForJS(String type) {

    }

    /**
     * 获取用户手机号
     */
    @Override
    public void getUserPhoneNumberForJS(String callback) {

    }
}
