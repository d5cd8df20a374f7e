/*
 * Holds a date string, a channel id, a list of EPGOnlineProgramDay entries and a list of further
 * EPGOnlineProgramDayBase objects, so instances can nest. CREATOR and writeToParcel agree on the
 * order: date, channel id, programs, nested list. This same code writes and reads each nested
 * element.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EPGOnlineProgramDayBase implements Parcelable {
    private String systemDate;
    private String channelId;
    private List<EPGOnlineProgramDay> programs;
    private List<EPGOnlineProgramDayBase> data;

    public EPGOnlineProgramDayBase() {
    }

    public static final Creator<EPGOnlineProgramDayBase> CREATOR = new Creator<EPGOnlineProgramDayBase>() {
        @Override
        public EPGOnlineProgramDayBase createFromParcel(Parcel in) {
            // Reads systemDate, then channelId, then programs, then data, in the order
            // writeToParcel writes them.
            EPGOnlineProgramDayBase model = new EPGOnlineProgramDayBase();
            model.systemDate = in.readString();
            model.channelId = in.readString();
            // programs goes through readTypedList into a new list, so a list written as null reads
            // back empty. By contrast, data below uses createTypedArrayList, which returns null
            // for a list written as null.
            model.programs = new ArrayList<>();
            in.readTypedList(model.programs, EPGOnlineProgramDay.CREATOR);
            // Each nested element recurses through this same CREATOR. For example, an outer object
            // whose data holds one inner object reads that inner object's date, id, programs and
            // data before returning, so the order must hold at every level.
            model.data = in.createTypedArrayList(EPGOnlineProgramDayBase.CREATOR);
            return model;
        }

        @Override
        public EPGOnlineProgramDayBase[] newArray(int size) {
            return new EPGOnlineProgramDayBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(systemDate);
        parcel.writeString(channelId);
        parcel.writeTypedList(programs);
        // data is written last, so all the nested elements follow this object's own programs in
        // the parcel.
        parcel.writeTypedList(data);
    }

    public List<EPGOnlineProgramDayBase> getData() {
        return data;
    }

    public void setData(List<EPGOnlineProgramDayBase> data) {
        this.data = data;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public List<EPGOnlineProgramDay> getPrograms() {
        return programs;
    }

    public void setPrograms(List<EPGOnlineProgramDay> programs) {
        this.programs = programs;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


}
