/*
 * Describes one program found by search: ids, text, series name, start and end time strings,
 * channel id and number, group name and a few more strings. All eleven string fields pass through
 * a Parcel in one fixed order. getPlayState compares the current time with the start and end
 * strings to classify the program as playing, played or not yet played. getBeanType tags it as the
 * program type, which VideoItemBean reads when wrapping it.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellanor.iptv.utils.TimeUtil;

public class ProgramDataItemBean extends OpenSearchBaseBean implements Parcelable {
    private String id;
    private String text;
    private String sername;
    private String starttime;
    private String endtime;
    private String channelid;
    private String disid;
    private String type;
    private String index_name;
    private String channelnum;
    private String groupname;

    public String getChannelNumber() {
        return channelnum;
    }

    public void setChannelNumber(String channelnum) {
        this.channelnum = channelnum;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Parcel strings are read by position, so this order must match writeToParcel field for field.
     */
    protected ProgramDataItemBean(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.sername = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.channelid = in.readString();
        this.disid = in.readString();
        this.type = in.readString();
        this.index_name = in.readString();
        this.channelnum = in.readString();
        this.groupname = in.readString();
    }

    public static final Creator<ProgramDataItemBean> CREATOR = new Creator<ProgramDataItemBean>() {
        @Override
        public ProgramDataItemBean createFromParcel(Parcel in) {
            return new ProgramDataItemBean(in);
        }

        @Override
        public ProgramDataItemBean[] newArray(int size) {
            return new ProgramDataItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.sername);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.channelid);
        dest.writeString(this.disid);
        dest.writeString(this.type);
        dest.writeString(this.index_name);
        dest.writeString(this.channelnum);
        dest.writeString(this.groupname);
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getDisid() {
        return disid;
    }

    public void setDisid(String disid) {
        this.disid = disid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex_name() {
        return index_name;
    }

    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }

    public String getSername() {
        return sername;
    }

    public void setSername(String sername) {
        this.sername = sername;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set by callers and kept in memory only; they are not written to the Parcel, so a bean
     * rebuilt through CREATOR has both false.
     */
    private boolean isScheduled;
    private boolean isPlayingByUser;

    public boolean getIsScheduled() {
        return isScheduled;
    }

    public void setIsScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    public boolean getIsPlayingByUser() {
        return isPlayingByUser;
    }

    public void setIsPlayingByUser(boolean isPlayingByUser) {
        this.isPlayingByUser = isPlayingByUser;
    }

    /**
     * The three results of getPlayState; it returns null when none applies.
     */
    public enum PlayState {
        isPlaying,
        hasPlayed,
        notPlayed;
    }

    public PlayState getPlayState() {
        // Checks run in order: inside the start-to-end window first, then after the end, then
        // before the start, all reading the times as yyyy-MM-dd HH:mm:ss. With a start of 20:00
        // and an end of 21:00 on the same day, a current time of 20:30 gives isPlaying, 21:30
        // gives hasPlayed and 19:00 gives notPlayed.
        if (TimeUtil.isCurrentDateTimeBetween(TimeUtil.getFormatedDateTime(starttime, "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.getFormatedDateTime(endtime, "yyyy-MM-dd HH:mm:ss"))) {
            return PlayState.isPlaying;
        } else if (TimeUtil.isCurrentDateTimeAfter(endtime, "yyyy-MM-dd HH:mm:ss")) {
            return PlayState.hasPlayed;
        } else if (TimeUtil.isCurrentDateTimeBefore(starttime, "yyyy-MM-dd HH:mm:ss")) {
            return PlayState.notPlayed;
        }

        // Callers must handle null when none of the three checks holds.
        return null;
    }

    @Override
    public String getBeanType() {
        return OpenSearchBaseBean.TYPE_PROGRAM;
    }
}
