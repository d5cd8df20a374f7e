/*
 * Describes one channel group by four strings: name, index, picture URL and id. It exposes them as
 * public fields as well as through getters and setters, and copies them to and from a Parcel. The
 * Parcel constructor and writeToParcel both use the order groupName, gourpIndex, picUrl, groupId.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EPGChannelGroupInfo implements Parcelable {

    public String groupName;
    public String gourpIndex;
    public String picUrl;
    public String groupId;

    public EPGChannelGroupInfo() {
    }

    /**
     * EPGChannelBaseInfo and EPGChannelInfoOldBase reach this constructor through CREATOR when
     * they unpack their group lists.
     */
    protected EPGChannelGroupInfo(Parcel in) {
        groupName = in.readString();
        gourpIndex = in.readString();
        picUrl = in.readString();
        groupId = in.readString();
    }

    public static final Creator<EPGChannelGroupInfo> CREATOR = new Creator<EPGChannelGroupInfo>() {
        @Override
        public EPGChannelGroupInfo createFromParcel(Parcel in) {
            return new EPGChannelGroupInfo(in);
        }

        @Override
        public EPGChannelGroupInfo[] newArray(int size) {
            return new EPGChannelGroupInfo[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGourpIndex() {
        return gourpIndex;
    }

    public void setGourpIndex(String gourpIndex) {
        this.gourpIndex = gourpIndex;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // All four fields are strings, so changing the order of these writes without changing the
        // reads raises no error; it only moves values. For example, swapping the gourpIndex and
        // picUrl writes makes the reader put the picture URL into gourpIndex.
        parcel.writeString(groupName);
        parcel.writeString(gourpIndex);
        parcel.writeString(picUrl);
        parcel.writeString(groupId);
    }
}
