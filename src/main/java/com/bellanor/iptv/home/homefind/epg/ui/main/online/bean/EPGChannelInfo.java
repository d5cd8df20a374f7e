/*
 * Represents one channel: its identifiers, name, number and pictures, a list of
 * EPGOnlineProgramDay entries, the current and next program texts and times, a group id and name,
 * and a play flag with a position. All of this crosses a Parcel, where the constructor reads
 * fields in exactly the order writeToParcel writes them. EPGBindGroup and EPGChannelInfoOldBase
 * embed lists of these through CREATOR. The Parcel constructor is the only constructor, so every
 * instance starts from parceled data and is then adjusted through setters.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EPGChannelInfo implements Parcelable {

    private String channelId;
    private String id;
    private String channelName;
    private String channelNumber;
    private String picUrl;
    private String pics;

    private boolean isStartPlay; // 是否是正在播放的
    /**
     * Starts at Integer.MAX_VALUE, but the Parcel constructor overwrites it with the written int,
     * so a round trip keeps whatever value was set.
     */
    private int playPosition = Integer.MAX_VALUE;

    private String nowProgram; // 正在播放的节目
    private String nextProgram;
    private String nowProgramTime;
    private String nextProgramTime;
    private String groupId;
    private String groupName;

    /**
     * Holds the per-day program entries for this channel, carried as a typed list inside the
     * parcel.
     */
    private List<EPGOnlineProgramDay> programslist;

    /**
     * The read order is channelId, id, channelName, channelNumber, picUrl, pics, the program list,
     * the play flag, playPosition, groupId, the four program strings, then groupName.
     * writeToParcel must keep this same sequence.
     */
    protected EPGChannelInfo(Parcel in) {
        channelId = in.readString();
        id = in.readString();
        channelName = in.readString();
        channelNumber = in.readString();
        picUrl = in.readString();
        pics = in.readString();
        // Reading the typed list here consumes its count and every nested EPGOnlineProgramDay
        // before the flag byte. The program type's own read and write must therefore also stay
        // matched, or every later field shifts.
        programslist = in.createTypedArrayList(EPGOnlineProgramDay.CREATOR);
        // The flag travels as a single byte, and any nonzero value reads back as true.
        isStartPlay = in.readByte() != 0;
        playPosition = in.readInt();
        groupId = in.readString();

        nowProgram = in.readString();
        nextProgram = in.readString();
        nowProgramTime = in.readString();
        nextProgramTime = in.readString();

        groupName = in.readString();
    }

    public static final Creator<EPGChannelInfo> CREATOR = new Creator<EPGChannelInfo>() {
        @Override
        public EPGChannelInfo createFromParcel(Parcel in) {
            return new EPGChannelInfo(in);
        }

        @Override
        public EPGChannelInfo[] newArray(int size) {
            return new EPGChannelInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channelId);
        parcel.writeString(id);
        parcel.writeString(channelName);
        parcel.writeString(channelNumber);
        parcel.writeString(picUrl);
        parcel.writeString(pics);
        parcel.writeTypedList(programslist);
        // Writes 1 for true and 0 for false, which matches the byte read in the constructor.
        parcel.writeByte((byte) (isStartPlay ? 1 : 0));
        parcel.writeInt(playPosition);
        parcel.writeString(groupId);

        parcel.writeString(nowProgram);
        parcel.writeString(nextProgram);
        parcel.writeString(nowProgramTime);
        parcel.writeString(nextProgramTime);

        // groupName is written last and read last. A new field added before it on only one side
        // would make groupName take the wrong value.
        parcel.writeString(groupName);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setNowProgram(String nowProgram) {
        this.nowProgram = nowProgram;
    }

    public void setNextProgram(String nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setNowProgramTime(String nowProgramTime) {
        this.nowProgramTime = nowProgramTime;
    }

    public void setNextProgramTime(String nextProgramTime) {
        this.nextProgramTime = nextProgramTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNowProgram() {
        return nowProgram;
    }

    public String getNextProgram() {
        return nextProgram;
    }

    public String getNowProgramTime() {
        return nowProgramTime;
    }

    public String getNextProgramTime() {
        return nextProgramTime;
    }

    public List<EPGOnlineProgramDay> getProgramslist() {
        return programslist;
    }

    public void setProgramslist(List<EPGOnlineProgramDay> programslist) {
        this.programslist = programslist;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
