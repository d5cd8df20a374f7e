/*
 * Parcelable contract for one player-embedded ad item. The SDK reads resource, click, text,
 * tracking and state data from it. The constants name the player slot types and the resource kinds
 * that getResType() returns. Being Parcelable, implementations can travel in Intents and Bundles.
 */
package com.teltenix.ads.api;

import android.os.Parcelable;

import com.teltenix.ads.api.boot.LoaderInterface;

public interface AdWidgetInfoImp extends Parcelable {

    /**
     * Player slot identifiers: off-video, pre-roll, mid-roll, auto-play and interactive.
     */
    String PLAYER_TYPE_OFF_VIDEO = "OFF_VIDEO";
    String PLAYER_TYPE_PRE_VIDEO = "PRE_VIDEO";
    String PLAYER_TYPE_MID_VIDEO = "MID_VIDEO";
    String PLAYER_TYPE_AUTO_VIDEO = "AUTO_VIDEO";
    String PLAYER_TYPE_INTERECT_VIDEO = "INTERECT_VIDEO";

    /**
     * Values for getResType(): image, video, and video with a full-screen or half-screen H5 page.
     */
    int RES_TYPE_IMAGE = 0;
    int RES_TYPE_VIDEO = 1;
    int RES_TYPE_VIDEO_FULLSCR_H5 = 2;
    int RES_TYPE_VIDEO_HALFSCR_H5 = 3;


    boolean isPlayerUse();

    /**
     * 是否自动横屏
     * @return
     */
    boolean autoLand();

    /**
     * 当前贴片是否已经播完
     * @return
     */
    boolean isAdComplete();

    /**
     * 当前贴片的加载器
     * @return
     */
    LoaderInterface getLoaderInterface();

    /**
     * 贴片的资源
     * @return
     */
    String getResourceUrl();

    String getClickUrl();

    String getTitleText();

    /**
     * 贴片类型
     * @return
     */
    int getResType();

    /**
     * 贴片的广告文案（广告前缀 + origin）
     * @return
     */
    String getAdLogoAndOriginName();

    /**
     * 贴片原始的广告文案
     * @return
     */
    String getAdOrigin();


    String getCid();

    String getMid();
    String getDiscription();
    //点击关联滚动贴片贴入点类型
    public CornerType getCornerType();

    //点击关联滚动贴片贴入跳转类型
    public AwayAppType getAwayAppType();
    //是否是打点广告
    boolean isAdLogEnnable();
    String getUuid();
    int getAidColor();
    String getWidgetType();
    String getValuesTag();
    int getSchGuideA();
    int getSchGuideM();
    String getThumbnailPic();
    int getErrorCode();
    String getErrorMsg();
    String getContLabel();
    int getAdDurationRemain();
    /**
     * Returns the item itself so calls can be chained, unlike the two void setters below.
     */
    AdWidgetInfoImp setWidgetType(String widgetType);
    String getClickThrought();
    int getPauseType();
    void setValuesTag(String tag);
    void setPauseType(int pauseType);

}
