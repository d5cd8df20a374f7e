/*
 * Holds the seven string fields of a VOD playback entry, with getters, setters and Parcelable
 * support. The fields are package-private, which lets CREATOR fill them directly on an instance
 * made with the default constructor. The parcel layout is the seven strings in declaration order,
 * and createFromParcel reads them back in the same order, so adding, removing or reordering a
 * field means changing both methods together.
 */
package com.bellanor.iptv.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VodMediaPlayUrlBean implements Parcelable {

    /**
     * Package-private rather than private, so code in this package can set the fields without the
     * setters.
     */
    String id;
    String seriesFlag;
    String vodIntro;
    String vodName;
    String vodSerName;
    String mediaUrl;
    String url;

    public static final Creator<VodMediaPlayUrlBean> CREATOR = new Creator<VodMediaPlayUrlBean>() {
        @Override
        public VodMediaPlayUrlBean createFromParcel(Parcel in) {
            VodMediaPlayUrlBean urlBean = new VodMediaPlayUrlBean();
            // Each read takes the next string in the parcel, so the read order must stay exactly
            // the write order in writeToParcel.
            urlBean.id = in.readString();
            urlBean.seriesFlag = in.readString();
            urlBean.vodIntro = in.readString();
            urlBean.vodName = in.readString();
            urlBean.vodSerName = in.readString();
            urlBean.mediaUrl = in.readString();
            urlBean.url = in.readString();
            return urlBean;
        }

        @Override
        public VodMediaPlayUrlBean[] newArray(int size) {
            return new VodMediaPlayUrlBean[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors, since every field is a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, and readString returns it as null, so unset fields keep
        // their null value.
        dest.writeString(id);
        dest.writeString(seriesFlag);
        dest.writeString(vodIntro);
        dest.writeString(vodName);
        dest.writeString(vodSerName);
        dest.writeString(mediaUrl);
        dest.writeString(url);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeriesFlag() {
        return seriesFlag;
    }

    public void setSeriesFlag(String seriesFlag) {
        this.seriesFlag = seriesFlag;
    }

    public String getVodIntro() {
        return vodIntro;
    }

    public void setVodIntro(String vodIntro) {
        this.vodIntro = vodIntro;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodSerName() {
        return vodSerName;
    }

    public void setVodSerName(String vodSerName) {
        this.vodSerName = vodSerName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
