/*
 * Carries the facts of one ad widget event to the host: callers fill it through setters, several
 * of which return this so calls can chain, and the host reads it through the AdWidgetInfoImp
 * getters. Most of the interface's creative fields answer fixed values here (null, zero, image
 * type, common corner). It can cross process boundaries as a Parcelable, but only the eight values
 * written in writeToParcel travel; the rest come back at their initial values.
 */
package com.teltenix.ads.api.render;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.AwayAppType;
import com.teltenix.ads.api.CornerType;
import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.net.bean.BaseAdWidgetInfoImpBean;

/**
 * What an ad event tells the host about the ad widget: its type (PRE_VIDEO_START,
 * ADS_TYPE_VIDEO_WIDGET_MID, ADS_TYPE_PAUSED, ...), the click target, the countdown and
 * timing of a coming ad, the seconds left, and an error.
 */
public class AdWidgetInfo extends BaseAdWidgetInfoImpBean implements AdWidgetInfoImp {
    private String widgetType;
    private String clickUrl;
    private String uuid;
    /**
     * Defaults to the no-leave type until setAwayAppType changes it; it is not parcelled, so a
     * copy read from a parcel always has this default.
     */
    private AwayAppType awayAppType = AwayAppType.AWAY_APP_TYPE_NO;
    private int pauseType;
    private float triggeringTime;
    /**
     * Ad length; together with adDurationRemain it decides isAdComplete.
     */
    private int duration;
    private int countDown;
    private int adDurationRemain;
    private int errorCode;
    private String errorMsg;
    private String valuesTag;
    private LoaderInterface loaderInterface;

    public AdWidgetInfo(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. Fields not read here keep their initializers.
     */
    protected AdWidgetInfo(Parcel in) {
        widgetType = in.readString();
        clickUrl = in.readString();
        uuid = in.readString();
        // adLogoAndOriginName is inherited from the base bean; it travels in the parcel and drives
        // isAdLogEnnable.
        adLogoAndOriginName = in.readString();
        pauseType = in.readInt();
        adDurationRemain = in.readInt();
        errorCode = in.readInt();
        errorMsg = in.readString();
    }

    @Override
    public AdWidgetInfo setWidgetType(String widgetType) {
        this.widgetType = widgetType;
        return this;
    }

    @Override
    public String getWidgetType() {
        return widgetType;
    }

    public AdWidgetInfo setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Same value as getClickUrl; both interface getters read the one clickUrl field.
     */
    @Override
    public String getClickThrought() {
        return clickUrl;
    }

    public AdWidgetInfo setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setAwayAppType(AwayAppType awayAppType) {
        this.awayAppType = awayAppType;
    }

    @Override
    public AwayAppType getAwayAppType() {
        return awayAppType;
    }

    @Override
    public void setPauseType(int pauseType) {
        this.pauseType = pauseType;
    }

    @Override
    public int getPauseType() {
        return pauseType;
    }

    /** Content second at which the announced ad starts. */
    public void setTriggeringTime(float triggeringTime) {
        this.triggeringTime = triggeringTime;
    }

    public float getTriggeringTime() {
        return triggeringTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setAdDrationRemain(int remain) {
        this.adDurationRemain = remain;
    }

    @Override
    public int getAdDurationRemain() {
        return adDurationRemain;
    }

    /**
     * Sets code and message together and returns this, so an error event can be built in one
     * chain, e.g. new AdWidgetInfo(type).setError(code, msg).
     */
    public AdWidgetInfo setError(int code, String message) {
        this.errorCode = code;
        this.errorMsg = message;
        return this;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setLoaderInterface(LoaderInterface loaderInterface) {
        this.loaderInterface = loaderInterface;
    }

    @Override
    public LoaderInterface getLoaderInterface() {
        return loaderInterface;
    }

    @Override
    public String getAdLogoAndOriginName() {
        return adLogoAndOriginName;
    }

    @Override
    public String getValuesTag() {
        return valuesTag;
    }

    @Override
    public void setValuesTag(String tag) {
        this.valuesTag = tag;
    }

    @Override
    public boolean isPlayerUse() {
        return false;
    }

    @Override
    public boolean autoLand() {
        return false;
    }

    /**
     * True only when no time remains and a positive duration was set: duration 15 with remain 0 is
     * complete, a fresh object with both at 0 is not, and duration 15 with remain 3 is not.
     */
    @Override
    public boolean isAdComplete() {
        return adDurationRemain == 0 && duration > 0;
    }

    @Override
    public String getResourceUrl() {
        return null;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Always reports an image resource type, though getResourceUrl gives no URL.
     */
    @Override
    public int getResType() {
        return RES_TYPE_IMAGE;
    }

    @Override
    public String getAdOrigin() {
        return null;
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public String getMid() {
        return null;
    }

    @Override
    public String getDiscription() {
        return null;
    }

    @Override
    public CornerType getCornerType() {
        return CornerType.COMMON;
    }

    /**
     * Enabled only when a logo and origin name is set and not empty.
     */
    @Override
    public boolean isAdLogEnnable() {
        return adLogoAndOriginName != null && !adLogoAndOriginName.isEmpty();
    }

    @Override
    public int getAidColor() {
        return 0;
    }

    @Override
    public int getSchGuideA() {
        return 0;
    }

    @Override
    public int getSchGuideM() {
        return 0;
    }

    @Override
    public String getThumbnailPic() {
        return null;
    }

    @Override
    public String getContLabel() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings and ints in a fixed order that the Parcel constructor mirrors; duration,
     * countDown, triggeringTime, valuesTag, awayAppType and the loader are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(widgetType);
        dest.writeString(clickUrl);
        dest.writeString(uuid);
        dest.writeString(adLogoAndOriginName);
        dest.writeInt(pauseType);
        dest.writeInt(adDurationRemain);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor and create typed arrays of a
     * given size.
     */
    public static final Parcelable.Creator<AdWidgetInfo> CREATOR = new Parcelable.Creator<AdWidgetInfo>() {
        @Override
        public AdWidgetInfo createFromParcel(Parcel in) {
            return new AdWidgetInfo(in);
        }

        @Override
        public AdWidgetInfo[] newArray(int size) {
            return new AdWidgetInfo[size];
        }
    };
}
