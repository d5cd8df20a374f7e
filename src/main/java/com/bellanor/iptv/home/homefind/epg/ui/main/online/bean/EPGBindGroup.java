/*
 * Holds a named, indexed group together with its list of EPGChannelInfo entries and moves it
 * across a Parcel. The Parcel constructor reads name, index and the channel list in the same order
 * that writeToParcel writes them, so the two must always change together.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EPGBindGroup implements Parcelable {

    private String name = "";
    private String index = "";
    private List<EPGChannelInfo> channelLives;

    /**
     * This is the only constructor, so instances come from CREATOR or from code that can reach a
     * protected constructor. readString may return null here, which replaces the "" defaults.
     */
    protected EPGBindGroup(Parcel in) {
        name = in.readString();
        index = in.readString();
        // A list that was written as null comes back as null from createTypedArrayList, not as an
        // empty list.
        channelLives = in.createTypedArrayList(EPGChannelInfo.CREATOR);
    }

    public static final Creator<EPGBindGroup> CREATOR = new Creator<EPGBindGroup>() {
        @Override
        public EPGBindGroup createFromParcel(Parcel in) {
            return new EPGBindGroup(in);
        }

        @Override
        public EPGBindGroup[] newArray(int size) {
            return new EPGBindGroup[size];
        }
    };

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EPGChannelInfo> getChannelLives() {
        return channelLives;
    }

    public void setChannelLives(List<EPGChannelInfo> channelLives) {
        this.channelLives = channelLives;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(index);
        parcel.writeTypedList(channelLives);
    }
}
