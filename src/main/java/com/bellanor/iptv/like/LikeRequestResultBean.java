/*
 * Holds one like-count record that Gson builds from the server's JSON in LikeUtil, and implements
 * Parcelable so it can be passed in a Bundle or Intent. writeToParcel and CREATOR must keep the
 * same field order: count, joined, bizId, catalogId, useTime.
 */
package com.bellanor.iptv.like;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeRequestResultBean implements Parcelable {
    /**
     * Gson fills these package-private fields by matching their names to the JSON keys, so
     * renaming a field breaks parsing unless a serialized name is added.
     */
    String bizId;
    int count;
    int joined;
    String catalogId;
    int useTime;

    public static final Creator<LikeRequestResultBean> CREATOR = new Creator<LikeRequestResultBean>() {

        @Override
        public LikeRequestResultBean createFromParcel(Parcel source) {
            // This uses the implicit no-argument constructor, which leaves every field at its
            // default until it is read below.
            LikeRequestResultBean data = new LikeRequestResultBean();
            // Reads must mirror the write order in writeToParcel. Swapping count and joined would
            // silently exchange their values, and any mismatch with the strings would corrupt
            // every later read.
            data.count = source.readInt();
            data.joined = source.readInt();
            data.bizId = source.readString();
            data.catalogId = source.readString();
            data.useTime =source.readInt();
            return data;
        }

        @Override
        public LikeRequestResultBean[] newArray(int size) {
            return new LikeRequestResultBean[size];
        }

    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(joined);
        dest.writeString(bizId);
        dest.writeString(catalogId);
        dest.writeInt(useTime);
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
