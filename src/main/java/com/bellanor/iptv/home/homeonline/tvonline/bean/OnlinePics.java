/*
 * Parcelable wrapper for a single URL string. writeToParcel writes url and createFromParcel reads
 * it back from the same position. Any field added later must be written and read in the same order
 * in both.
 */
package com.bellanor.iptv.home.homeonline.tvonline.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePics implements Parcelable {

    private String url; // URL地址

    public OnlinePics() {

    }

    public static final Parcelable.Creator<OnlinePics> CREATOR = new Creator<OnlinePics>() {
        @Override
        public OnlinePics[] newArray(int size) {
            return new OnlinePics[size];
        }

        @Override
        public OnlinePics createFromParcel(Parcel source) {
            OnlinePics pics = new OnlinePics();
            pics.url = source.readString();
            return pics;
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OnlinePics{" +
                "url='" + url + '\'' +
                '}';
    }
}
