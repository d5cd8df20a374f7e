/*
 * Describes a custom boot-screen ad for the AdWidgetInfoImp interface: jump settings, page URL,
 * error code and message, away-app type, values tag, widget type, child id and eCPM. Many
 * interface methods return a fixed 0, null or false, while getClickUrl serves pageUrl and the logo
 * text comes from the base class. ExSplashAdBean.build reads page URL, jump type, away-app type,
 * origin, error and title from an instance of this class.
 */
package com.teltenix.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.AwayAppType;
import com.teltenix.ads.api.CornerType;
import com.teltenix.ads.api.boot.LoaderInterface;

import java.util.List;

/**
 * @Description
 *         启动自定义广告
 */
public class CustomBootAdBean extends BaseAdWidgetInfoImpBean implements AdWidgetInfoImp {

    public String jumpkind;//跳转方式
    public String jumpid;//h5地址 , 内部跳转模块id, 落地页（包）名
    public String pageUrl;//指定h5页
    public String jump_type;  //跳转协议类型
    public List<String> jump_val;//跳转数组，存储备用地址
    public String update_url;
    public int transfer;//是否需要拼接通用内参PV

    private int mErrorCode = 0;// 0 代表无错误
    /**
     * Until setErrorMsg runs, getErrorMsg gives "unknown" even while the code is still 0.
     */
    private String mErrorMsg = "unknown";

    /**
     * With this default, ExSplashAdBean.build sets jumpConfirm false; only AWAY_APP_TYPE_YES makes
     * it true.
     */
    private AwayAppType mAwayAppType = AwayAppType.AWAY_APP_TYPE_NO;
    private String mValuesTag;
    private String mWidgetType = "ADS_TYPE_BOOT";
    public String childId;
    public String eCpm;

    public CustomBootAdBean() {
    }

    /**
     * Reads one string, mirroring writeToParcel; any field added to the parcel must be written and
     * read in the same order, or later reads shift.
     */
    protected CustomBootAdBean(Parcel in) {
        adLogoAndOriginName = in.readString();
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

    @Override
    public AwayAppType getAwayAppType() {
        return mAwayAppType;
    }

    public void setAwayAppType(AwayAppType awayAppType) {
        mAwayAppType = awayAppType;
    }

    public String getChildId() {
        return this.childId;
    }

    @Override
    public String getMid(){
        return this.mid;
    }

    @Override
    public String getCid(){
        return this.cid;
    }

    public void setChildId(String childId) {
        this.childId = childId;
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

    public List<String> getJump_val() {
        return jump_val;
    }

    public void setJump_val(List<String> jump_val) {
        this.jump_val = jump_val;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public int getTransfer() {
        return transfer;
    }

    public void setTransfer(int transfer) {
        this.transfer = transfer;
    }

    @Override
    public int getAdDurationRemain() {
        return 0;
    }

    @Override
    public String getClickThrought() {
        return null;
    }

    /**
     * Clicks go to pageUrl; jumpid and jump_val are not used here.
     */
    @Override
    public String getClickUrl() {
        return this.pageUrl;
    }

    @Override
    public String getAdLogoAndOriginName() {
        return this.adLogoAndOriginName;
    }


    /**
     * Always null, so ExSplashAdBean.build stores a null origin.
     */
    @Override
    public String getAdOrigin() {
        return null;
    }

    @Override
    public LoaderInterface getLoaderInterface() {
        return null;
    }


    @Override
    public String getValuesTag() {
        return mValuesTag;
    }

    @Override
    public void setValuesTag(String valuesTag) {
        mValuesTag = valuesTag;
    }

    @Override
    public int getSchGuideM() {
        return 0;
    }

    @Override
    public int getSchGuideA() {
        return 0;
    }

    @Override
    public int getAidColor() {
        return 0;
    }

    /**
     * Always null, so a title copied by ExSplashAdBean.build is null too.
     */
    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getDiscription() {
        return null;
    }

    @Override
    public String getThumbnailPic() {
        return null;
    }

    @Override
    public String getResourceUrl() {
        return null;
    }

    @Override
    public int getResType() {
        return 0;
    }

    @Override
    public String getContLabel() {
        return null;
    }

    @Override
    public String getWidgetType() {
        return mWidgetType;
    }

    /**
     * The return type narrows the interface's, so calls can chain on this class.
     */
    @Override
    public CustomBootAdBean setWidgetType(String widget) {
        this.mWidgetType = widget;
        return this;
    }

    /**
     * ecpm报价
     */
    public CustomBootAdBean setECpm(String cpm) {
        // The value is kept as the string given, with no parsing or check.
        this.eCpm = cpm;
        return this;
    }

    @Override
    public CornerType getCornerType() {
        return null;
    }

    @Override
    public String getUuid() {
        return null;
    }

    /**
     * The pause type is discarded; getPauseType keeps returning 0 whatever is passed.
     */
    @Override
    public void setPauseType(int pauseType) {
    }

    @Override
    public boolean autoLand() {
        return false;
    }

    @Override
    public boolean isAdLogEnnable() {
        return false;
    }

    @Override
    public int getPauseType() {
        return 0;
    }

    @Override
    public boolean isAdComplete() {
        return false;
    }

    @Override
    public boolean isPlayerUse() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Only adLogoAndOriginName crosses a Parcel, so jump fields, errors, tags and every other
     * value are not carried to the rebuilt instance.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(adLogoAndOriginName);
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    public CustomBootAdBean setErrorCode(int errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public CustomBootAdBean setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
        return this;
    }

    /**
     * Android reads this static field to rebuild instances; createFromParcel goes through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CustomBootAdBean> CREATOR = new Parcelable.Creator<CustomBootAdBean>() {
        public CustomBootAdBean createFromParcel(android.os.Parcel in) {
            return new CustomBootAdBean(in);
        }

        // Returns an array of nulls of the given length.
        public CustomBootAdBean[] newArray(int size) {
            return new CustomBootAdBean[size];
        }
    };
}
