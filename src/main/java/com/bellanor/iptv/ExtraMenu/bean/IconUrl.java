/*
 * Carries two icon URL strings, one per mobile platform, as a Parcelable that ExtraMenuBean nests
 * inside its own parcel.
 */
package com.bellanor.iptv.ExtraMenu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IconUrl implements Parcelable, Serializable {
    /**
     * Both start empty, so getters return "" rather than null unless a setter or a parcel stores
     * null.
     */
    private String ios = "", android = "";

    public static final Creator<IconUrl> CREATOR = new Creator<IconUrl>() {
        @Override
        public IconUrl createFromParcel(Parcel in) {
            IconUrl iconUrl = new IconUrl();
            // Reads must follow writeToParcel's order, ios then android; swapping them would
            // silently exchange the two URLs.
            iconUrl.ios = in.readString();
            iconUrl.android = in.readString();
            return iconUrl;
        }

        @Override
        public IconUrl[] newArray(int size) {
            return new IconUrl[size];
        }
    };

    public String getIos() {
        return ios;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ios);
        dest.writeString(this.android);
    }
}
