package com.bellanor.iptv.home.homefind.entertainment.interace;

/**
 * js调用安卓本地方法接口
 *
 * 目的：区分不同界面的js调度逻辑
 * 把js请求函数抽象出来，由实现类来决定具体调用
 */

public interface JsInterfaceListner {
        /**
         * 登录请求
         *
         * @param type     类型 ：0：普通登陆，1：星海登陆
         * @param callback 回调函数名
         */
        void requestLogin(String type, String callback);

        /**
         * 获取用户信息  userId：用户ID name:用户昵称 icon:用户头像url sex:1:男 0:女
         *
         * @param callback 回调函数名
         */
        void getUserLoginInfo(String callback);

        /**
         * 获取APP信息  versionName:版本名 channelCode:渠道号 packageName:英文包名
         *
         * @param callback 回调函数名
         */
        void getAppInfo(String callback);

        //////////////////////////////////////////////////////直播电播播放内容相关////////////////////////////////////////
        /**
         * 调用播放器
         * @param id 电台id
         * @param channelName 节目名
         * @param liveLogo 节目图片url
         * @param callback 回调函数名
         */
        void onJSOpenRadio(String id, String channelName, String liveLogo, String callback);

        //直播
        void onJSOpenLive(String id, String channelName, String liveLogo,String liveTime, String callback);
        /**
         * 跳转到点播
         */
        void onJSOpenVod(String id, String channelName, String liveLogo,String ratingId, String callbackValue,String ratingName);

        /**
         * SDK播放方法
         */
        void onJSOpenStream(String url, String callbackValue);

        /**
         * pVOD跳转
         *
         * @param tagName
         */
        void onJSOpenPVod(String tagName);

        /**
         * 根据key获取cookie
         * @param key 取cookie的键
         * @param callback 回调函数
         */
        void getCookie(String key, String callback);

        /**
         * 打开分享页面
         * @param name 分享的活动名称
         * @param description 分享的活动描述
         * @param thumbUrl 分享的活动缩略图url
         * @param targetUrl 分享的活动url
         * @param callback 回调函数名
         */
        void openShare(String name, String description,String thumbUrl, String targetUrl, String callback);


        /**
         * 打开纪念视频界面
         *
         * @param callback
         */
        void openPaiKeView(String callback);

        /**
         * 打开会员卡界面
         * @param callback
         */
        void openCardView(String callback);
        /**
         * 打开截屏系统,type：截屏标识
         * @param type
         * @param callback
         */
        void openCaptureScreen(String type, String callback);

        /**
         * 用于摇一摇
         * @param entrance
         * @param callback
         */
        void openShakeView(String entrance, String callback);

        /**
         * 跳转到标签PVOD列表
         *
         */
        void openTagPVODView(String key);

        /**
         * 开启对应的聊天室
         * @param type
         * @param chatRoomID
         * @param bg_logo
         * @param callback
         */
        void openChatRoom(String type,String chatRoomID, String bg_logo,String callback);

        void openRemoteControl(String callback);

        /**
         * 打开活动列表界面
         * @param callback
         */
        void openActivityListView(String callback);

        /**
         * 打开对应的红包界面  activityUrl，红包的链接，title：红包的title
         * @param activityUrl
         * @param title
         * @param callback
         */
        void openActivityView(String activityUrl, String title, String callback);

        /**
         * 打开对应的listingView界面
         * @param callback
         */
        void openListingView(String categoryName, String serviceId, String epgSetChannelIds, String extraParams, String callback);

        /**
         * 开启随身看界面
         * @param callback
         */
        void openLiveStreamView(String callback);

        void hideTransferCard(String callback);
        default void gotoOrder(){}

        /**
         * 打开公交查询界面
         * @param callback
         */
        void openBusSearchView(String callback);

        /**
         * 点击视频内容介绍
         * @param contentId
         * @param title
         * @param url
         */
        void clickContentIntroduce(String contentId, String title, String url);

        /**
         * 下载图片
         */
        default void downloadImg(String url){}

        /**
         *  跳转到话题详情
         * @param callback
         */
        void openTopicView(String callback);

        /**
         * 点击视频界面或者挂件跳转到话题挂件
         * @param callback
         */
        void openUploadByTagView(String callback);
        /**
         * 打开视频录制
         *
         * @param callback 回调函数名
         */
        void openVideoUploadView(String callback);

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
        void payGift(String key, String price, String content, String streamId, String anchorId, String type, String callback);

        /**
         * 注销操作
         * @param callback
         */
        void requestLogout(String callback);

        /**
         * 显示商城页面
         * @param callback
         */
        void getShowEpgBindFragemntView(String callback);

        /**
         * 商城界面cookie登陆
         * @param token
         * @param callback
         */
        void requestMallLogin(String token, String callback);

        /**
         * 获取用户信息
         * @param callback
         */
        void getUserMainInfo(String callback);

        /**
         * 是否是vip
         * @param callback
         */
        void getIsVipForJS(String callback);

        /**
         * 获取用户手机号码
         * @param callback
         */
        void getUserPhoneNumberForJS(String callback);

        /**
         *  弹窗
         * @param msg
         * @param url
         */
        void popupMsg(String msg,String url);
}
