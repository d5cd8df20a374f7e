/*
 * Bundles an int code, a channel TV name, a list of groups and a flat list of channels, and passes
 * them through a Parcel. CREATOR fills a blank instance field by field, and its order of code,
 * name, groups, channels matches writeToParcel.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EPGChannelInfoOldBase implements Parcelable {
    private int code;
    private String channelTVName;
    private List<EPGChannelGroupInfo> group;
    private List<EPGChannelInfo> data;

    public EPGChannelInfoOldBase() {
    }

    public static final Creator<EPGChannelInfoOldBase> CREATOR = new Creator<EPGChannelInfoOldBase>() {
        @Override
        public EPGChannelInfoOldBase createFromParcel(Parcel parcel) {
            EPGChannelInfoOldBase model = new EPGChannelInfoOldBase();
            model.code = parcel.readInt();
            model.channelTVName = parcel.readString();
            // Fresh lists filled by readTypedList turn a list written as null into an empty list
            // here.
            model.group = new ArrayList<>();
            parcel.readTypedList(model.group, EPGChannelGroupInfo.CREATOR);
            model.data = new ArrayList<>();
            // The channel list is read after the group list because it follows it in the parcel.
            // Each EPGChannelInfo entry also reads its own nested program list at this point.
            parcel.readTypedList(model.data, EPGChannelInfo.CREATOR);
            return model;
        }

        @Override
        public EPGChannelInfoOldBase[] newArray(int i) {
            return new EPGChannelInfoOldBase[i];
        }
    };

    /**
     * Returns 0 because no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeString(channelTVName);
        parcel.writeTypedList(group);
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

    public List<EPGChannelInfo> getData() {
        return data;
    }

    public void setData(List<EPGChannelInfo> data) {
        this.data = data;
    }

    public List<EPGChannelGroupInfo> getGroup() {
        return group;
    }

    public void setGroup(List<EPGChannelGroupInfo> group) {
        this.group = group;
    }
}
