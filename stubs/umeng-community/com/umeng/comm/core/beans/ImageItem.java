/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): an image of a
 * feed or comment (URLs of the stored picture and of its thumbnail).
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {
    public String thumbnail;
    public String originImageUrl;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        thumbnail = in.readString();
        originImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(originImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
