/*
 * Holds what a splash screen needs to show and handle an ad: jump kind, id, type and page URL,
 * title, origin, error code and message, a current position and whether leaving the app needs
 * confirmation. build fills most of these from a CustomBootAdBean, and the rest come through the
 * setters.
 */
package com.teltenix.net.bean;

import android.os.Parcel;

import com.teltenix.ads.api.AwayAppType;

/**
 * 启动自定义广告
 */
public class ExSplashAdBean {

    public String jumpkind;//跳转方式
    public String jumpid;//h5地址 , 内部跳转模块id, 落地页（包）名
    public String pageUrl;//指定h5页
    public String jump_type;  //跳转协议类型
    public int transfer;//是否需要拼接通用内参PV

    private String title;
    private String origin;
    private int mErrorCode = 0;// 0 代表无错误
    private String mErrorMsg = "unknown";
    private long mAdCurrentPosition;
    private boolean jumpConfirm = false;


    public ExSplashAdBean() {
    }

    /**
     * Reads nothing from the parcel, so every field keeps its initial value.
     */
    protected ExSplashAdBean(Parcel in) {
    }

    public String getJumpkind() {
        return jumpkind;
    }

    public void setJumpkind(String jumpkind) {
        this.jumpkind = jumpkind;
    }

    public String getJumpid() {
        return jumpid;
    }


    public void setJumpid(String jumpid) {

        this.jumpid = jumpid;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }


    public int getTransfer() {
        return transfer;
    }

    public void setTransfer(int transfer) {
        this.transfer = transfer;
    }

    /**
     * Returns the value given to setAdCurrentPosition, or 0 if it was never called.
     */
    public long getAdDurationRemain() {
        return mAdCurrentPosition;
    }

    public ExSplashAdBean setAdCurrentPosition(long adDurationRemain) {
        mAdCurrentPosition = adDurationRemain;
        return this;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public ExSplashAdBean setErrorCode(int errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public ExSplashAdBean setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
        return this;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAdOrigin() {
        return origin;
    }

    public boolean needJumpConfirm() {
        return this.jumpConfirm;
    }

    public void setJumpConfirm(boolean isNeed) {
        this.jumpConfirm = isNeed;
    }

    public void build(CustomBootAdBean adInfo) {
        // A null source leaves every field as it was.
        if (adInfo == null) {
            return;
        }
        // jumpkind, jumpid, transfer and the position are not copied and keep their earlier
        // values.
        this.pageUrl = adInfo.getPageUrl();
        // Only AWAY_APP_TYPE_YES gives true; NO, any other type or null gives false.
        this.jumpConfirm = (adInfo.getAwayAppType() == AwayAppType.AWAY_APP_TYPE_YES);
        this.jump_type = adInfo.getJump_type();
        // CustomBootAdBean returns null for both origin and title, so build clears any value set
        // earlier; call setOrigin or setTitle after build to keep one.
        this.origin = adInfo.getAdOrigin();
        this.mErrorCode = adInfo.getErrorCode();
        this.mErrorMsg = adInfo.getErrorMsg();
        this.title = adInfo.getTitleText();
    }
}
