/*
 * A Parcelable holder for a download's max and progress values, so the pair can travel between
 * Android components inside a Parcel; writeToParcel writes the two longs, and CREATOR rebuilds the
 * object through the Parcel constructor.
 */
package com.bellanor.iptv.versionupdate.apkupdate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadProgressBean implements Parcelable {

    private long max;
    private long progress;

    /**
     * Reads max before progress, matching the write order in writeToParcel; if the two orders
     * differed, the values would come back swapped.
     */
    protected DownloadProgressBean(Parcel in) {
        max = in.readLong();
        progress = in.readLong();
    }

    public static final Creator<DownloadProgressBean> CREATOR = new Creator<DownloadProgressBean>() {
        @Override
        public DownloadProgressBean createFromParcel(Parcel in) {
            return new DownloadProgressBean(in);
        }

        @Override
        public DownloadProgressBean[] newArray(int size) {
            return new DownloadProgressBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(max);
        dest.writeLong(progress);
    }
}
