/*
 * Base class that a player integration extends so the ad SDK can query player state and receive ad
 * events. Each query returns a fixed default: zero for positions and sizes, true for playing and
 * full screen, speed 1.0 and no snapshot. A subclass therefore overrides only what its player
 * supports. Event callbacks and jump hooks are empty bodies. AdEvent names both player-side
 * requests and ad-side notifications, and the payload type decides which onAdListener overload
 * carries them.
 */
package com.teltenix.ads.api;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.net.bean.CustomBootAdBean;
import com.cyvenor.ad.controller.AdPlayerController;

import java.util.List;

public abstract class AdPlayerAdapter {

    /**
     * Divider comments split the constants into player events and ad events; the constants carry
     * no data of their own.
     */
    public enum AdEvent {
        //------------------------------------------player事件------------------------------------//
        START_POSITIVE_REQUESTED,
        ON_CLICK_AUTOPLAYERVIEW,
        VIP_START_POSITIVE_REQUESTED,
        PAUSE_POSITIVE_REQUESTED, //pause广告
        START_PLAY_AD, //播放贴片广告
        RESUME_POSITIVE_REQUESTED, //恢复播放影片
        ON_FOCUSHEAD_COMPLETE, //对焦在片头结束的广告回调中
        FULLSCREEN_REQUESTED, //全屏程序
        USER_CLICK_FREEICON_REQUESTED, //免流
        BACK_BUTTON_REQUEST,//请求返回按钮状态
        PLAYER_PROGRESS_UPDATE, //播放进度
        ON_RESUME_BYUSER,
        ON_PAUSE_BYUSER,
        AD_PLAYER_FREE_NOTICE,
        AD_REQUEST_SUCCESS,
        AD_REQUEST_FAIL,
        AD_PRE_REQUEST_REACTDATA_SUCCESS,
        //------------------------------------------Ad事件----------------------------------------//
        AD_PLAYER_ON_FIRST_FRAME, //视频播放首帧
        AD_BACK_PICTURE_IS_SHOW, //视频首帧截图贴片显示
        AD_REQUEST_NET_CALLBACK,
        VIDEO_AD_START, //播放开始
        AD_FINISH,
        CLOSE_AD,
        PRE_AD_PLAYER_ERROR, //播放失败
        PRE_AD_PLAY_COMPLETE, //播放完成
        NO_PRE_AD, //没有pre广告
        JUMP_VIP,//跳转会员
        JUMP_SCHEMA,//前贴片视频文字链打开页面
        JUMP_HARFSCREEN_SCHEMA,//半屏页跳转H5页面
        JUMP_SHOWTIME_HARFSCREEN_SCHEMA,//不退出半屏的标识，本次跳转数据来自showTime
        LOAD_HARFSCREEN_SCHEMA,//加载半屏玩法
        AD_COUNTDOWN_NOTIFY,
        /**
         * Still a live constant, so switch statements over AdEvent may meet it.
         */
        @Deprecated
        RENDER_FLOAT_WEBVIEW_NOTIFY,
        DESPEAR_FLOAT_SCHEME_NOTIFY,
        RENDER_FLOAT_SCHEME_NOTIFY,
        DESPEAR_FLOAT_NOTIFY,
        ALL_FLOAT_DESPEAR_NOTIFY,
        APPEAR_FLOAT_NOTIFY, //滚动贴片展示了
        AD_RENDER_READY,
        AD_RENDER_SUCCESS,
        AD_RENDER_FAIL,
        AD_PAUSED_SUCCESS,
        AD_HAS_AIAD,
        AD_NO_AIAD,
        AD_HAS_ADS,
        AD_NO_ADS,
        AD_REQUEST_START_SHOWTIME,
        AD_REQUEST_FINISH_SHOWTIME,
        AD_REQUEST_CLOSE_CLICKURL,
        AD_HAS_FOCUS,
        START_PLAY_SLIDE_AD, //滑屏贴片广告
        SLIDE_AD_FINISH,
        SLIDE_AD_PLAY_ERROR,
        CLOSE_PAUSE_AD, //关闭PAUSE广告
        AD_REQUEST_HALF_COVER,
        AD_REQUEST_FULL_COVER,
        AD_COVER_FINISH,
        AD_COVER_START,
        AD_INTERACTION_START,
        AD_INTERACTION_OVER,
        SHOW_MANGO_WIKI_SCHEME_NOTIFY,
        DISPEAR_MANGO_WIKI_SCHEME_NOTIFY,
        AD_REQUEST_SHRINK_SIZE,
        AD_REQUEST_RESUME_SIZE,
        AD_REQUEST_TOUCH_EVENT,
        AD_RELEASE_TOUCH_EVENT,
        AD_VIP_TEXT_SHOW_EVENT,
        AD_NOTIFY_DIANA,
        AD_NOTIFY_HIDE_HALF_WEB,
        IMAX_BOOT_JUMP,
        AD_BACK_PICTURE_IS_FINISH,
        HALFSCREEN_REQUESTED,
        AD_COUNT_CLICK,
        AD_PAUSEAD_REPLAYER, //pauseAd重播
        AD_PREPARED,
        IMAGE_AD_START
    }

    /**
     * Its only constant is passed to gotoMiniProgram as the jump kind.
     */
    public enum AdJumpType {
        TYPE_MINIPROGRAM
    }

    //-------------------------------------获取player信息的接口----------------------------------//
    public int getContentCurrentPosition() { //获取内容播放了多久
        // Base returns 0; an adapter backed by a real player overrides this and
        // getContentDuration.
        return 0;
    }
    public int getContentDuration() { //内容总时长
        return 0;
    }
    public boolean isContentResourceAvailable() { // 内容资源是否可用
        // Defaults report content as available, full screen and playing, so an adapter that
        // overrides nothing looks like full-screen playback.
        return true;
    }
    public boolean isFullScreen() { //是否全屏播放
        return true;
    }
    public boolean isMutilScreen() { //是否是横竖屏
        return false;
    }
    public int getVideoFormat() { //视频格式
        return 1;
    }
    public int getDefinition() { //视频清晰度
        return 1;
    }
    public boolean isOpenBarrage() { //是否开启弹幕
        return true;
    }
    public boolean isContentPlaying() { //是否正在播放
        return true;
    }
    public boolean isVideoFullScreenSwitchOn() { //获取全屏开关状态
        return false;
    }
    public float getPlaySpeed() { //播放速度
        // Normal speed unless a subclass reports otherwise.
        return 1.0F;
    }
    /**
     * Width and height default to 0 when the player size is not supplied.
     */
    public int getVideoWidth() {
        return 0;
    }
    public int getVideoHeight() {
        return 0;
    }
    public Bitmap getSnapshot(int width,int height) {//截当前视频yuv数据，返回当前帧图像
        // Base gives no frame, so callers must handle a null bitmap.
        return null;
    }
    //------------------------------------------广告事件----------------------------------------//

    public boolean canDisplayFloatAd() {
        // Float ads are allowed unless a subclass returns false.
        return true;
    }

    /**
     * Three overloads share one name and differ only by payload type, so a bare null argument
     * would not compile without a cast.
     */
    public void onAdListener(AdEvent event, AdWidgetInfoImp adWidgetInfoImp){}
    public void onAdListener(AdEvent event, CustomBootAdBean customBootAdBean){}
    public void onAdListener(AdEvent event, List<AdWidgetInfo> ads){}
    /**
     * No-op by default; the jump kind, user name, extra info and target app type are left to
     * subclasses.
     */
    public  void gotoMiniProgram(AdJumpType jumpType, String userName, String extInfo, AwayAppType type){}

    /*AdPlayerController创建以后副对焦 回调到AdPlayer*/
    public void onADLoaded(List<AdPlayerController> adPlayerControllers){};
    public  void onPCornerPrepared(AdPlayerController adPlayerController){};
    public void onUpdateStatus(boolean isFullScreen, boolean isFront, boolean requestDoFocus){}
    public void requestChangeSize(boolean expend, float width){}
    public void isAdComplete(boolean isComplete){}
    /**
     * Null means no cover parent is provided. The two overloads are independent, so overriding one
     * does not change what the other returns.
     */
    public ViewGroup getAdViewParentCover(AdEvent event) {
        return null;
    }
    public ViewGroup getAdViewParentCover(AdEvent event, LoaderInterface loaderInterface) {
        return null;
    }
}
