/*
 * Carries a record made of an int code, a channel TV name, a long timestamp and a list of
 * EPGChannelGroupInfo, and passes it through a Parcel. CREATOR builds an empty instance with the
 * no-argument constructor and then sets its private fields directly. That works because the
 * anonymous class is inside this class.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EPGChannelBaseInfo implements Parcelable {

    private int code;
    private String channelTVName;
    private long timestamp;
    private List<EPGChannelGroupInfo> data;

    public EPGChannelBaseInfo() {
    }

    public static final Creator<EPGChannelBaseInfo> CREATOR = new Creator<EPGChannelBaseInfo>() {
        @Override
        public EPGChannelBaseInfo createFromParcel(Parcel in) {
            // Reads must follow writeToParcel exactly: code, then channelTVName, then timestamp,
            // then the group list. Parcel fields are positional.
            EPGChannelBaseInfo instance = new EPGChannelBaseInfo();
            instance.code = in.readInt();
            instance.channelTVName = in.readString();
            instance.timestamp = in.readLong();
            // The group list is filled into a new list with readTypedList. A list that was written
            // as null therefore reads back as an empty list, so after a round trip through
            // CREATOR, getData does not return null.
            instance.data = new ArrayList<>();
            in.readTypedList(instance.data, EPGChannelGroupInfo.CREATOR);
            return instance;
        }

        @Override
        public EPGChannelBaseInfo[] newArray(int size) {
            return new EPGChannelBaseInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write here pairs with one read in CREATOR. Swapping the code and timestamp reads
        // would misread bytes, because an int and a long take up different sizes.
        parcel.writeInt(code);
        parcel.writeString(channelTVName);
        parcel.writeLong(timestamp);
        parcel.writeTypedList(data);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getChannelTVName() {
        return channelTVName;
    }

    public void setChannelTVName(String channelTVName) {
        this.channelTVName = channelTVName;
    }

    public List<EPGChannelGroupInfo> getData() {
        return data;
    }

    public void setData(List<EPGChannelGroupInfo> data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
