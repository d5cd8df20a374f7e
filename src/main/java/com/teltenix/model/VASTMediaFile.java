/*
 * Holds one media file of an ad (its URL in value, its type, its pixel size and the Clicks it
 * opens) and copies it across a Parcel. parseAd in NetClient gives the ad, this file and the image
 * the same Clicks instance.
 */
package com.teltenix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file of a VAST ad: its URL (value), type, size and its own click.
 */
public class VASTMediaFile implements Parcelable {
    private String value;
    private String type;
    private int width;
    private int height;
    private Clicks videoClick;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Clicks getVideoClick() {
        return videoClick;
    }

    public void setVideoClick(Clicks videoClick) {
        this.videoClick = videoClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data has no keys, so this write order must match the read order in
        // createFromParcel exactly; a field added here must be added there in the same place.
        dest.writeString(value);
        dest.writeString(type);
        dest.writeInt(width);
        dest.writeInt(height);
        // writeParcelable records the Clicks class before its data, and a null videoClick is
        // written as null and read back as null.
        dest.writeParcelable(videoClick, flags);
    }

    public static final Creator<VASTMediaFile> CREATOR = new Creator<VASTMediaFile>() {
        @Override
        public VASTMediaFile createFromParcel(Parcel in) {
            VASTMediaFile f = new VASTMediaFile();
            f.value = in.readString();
            f.type = in.readString();
            f.width = in.readInt();
            f.height = in.readInt();
            // The Clicks class loader lets readParcelable find the Clicks creator; the result is a
            // new Clicks object, no longer shared with the ad or image that held the original.
            f.videoClick = in.readParcelable(Clicks.class.getClassLoader());
            return f;
        }

        @Override
        public VASTMediaFile[] newArray(int size) {
            return new VASTMediaFile[size];
        }
    };
}
