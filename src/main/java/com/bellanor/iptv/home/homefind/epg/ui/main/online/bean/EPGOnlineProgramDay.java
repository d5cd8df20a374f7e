package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellanor.iptv.utils.TimeUtil;

import java.util.Date;

/**
 * One programme of a live channel: id, text (title), startTime and endTime
 * ("yyyy-MM-dd HH:mm:ss"). scheduled is local state (booked on the box). Whether it airs now or is
 * still to come is decided against the clock at each call.
 */
public class EPGOnlineProgramDay implements Parcelable {

    private String id;
    private String text;
    private String startTime;
    private String endTime;
    private boolean scheduled;

    public EPGOnlineProgramDay() {
    }

    protected EPGOnlineProgramDay(Parcel in) {
        id = in.readString();
        text = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        scheduled = in.readByte() != 0;
    }

    public static final Creator<EPGOnlineProgramDay> CREATOR = new Creator<EPGOnlineProgramDay>() {
        @Override
        public EPGOnlineProgramDay createFromParcel(Parcel in) {
            return new EPGOnlineProgramDay(in);
        }

        @Override
        public EPGOnlineProgramDay[] newArray(int size) {
            return new EPGOnlineProgramDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(text);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeByte((byte) (scheduled ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    /**
     * On air now: started (start time included) and not yet ended.
     */
    public boolean isOnlinePlaying() {
        Date now = new Date();
        Date start = TimeUtil.getFormatedDateTime(startTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        Date end = TimeUtil.getFormatedDateTime(endTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        return !start.after(now) && now.before(end);
    }

    /**
     * Still to come: starts after now.
     */
    public boolean isNotPlayed() {
        Date start = TimeUtil.getFormatedDateTime(startTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        return start.after(new Date());
    }
}
