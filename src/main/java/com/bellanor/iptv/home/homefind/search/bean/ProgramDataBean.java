/*
 * The items list is the object's only state and the only thing written to or read from a Parcel.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-programme section of a search response: the JSON object holds its hits under "items".
 */
public class ProgramDataBean implements Parcelable {
    /**
     * Starts empty rather than null for a bean built by the no-argument constructor.
     */
    private List<ProgramDataItemBean> items = new ArrayList<ProgramDataItemBean>();

    public ProgramDataBean() {
    }

    protected ProgramDataBean(Parcel in) {
        // Reads what writeToParcel wrote; a null list written there comes back null here.
        this.items = in.createTypedArrayList(ProgramDataItemBean.CREATOR);
    }

    public static final Creator<ProgramDataBean> CREATOR = new Creator<ProgramDataBean>() {
        @Override
        public ProgramDataBean createFromParcel(Parcel in) {
            return new ProgramDataBean(in);
        }

        @Override
        public ProgramDataBean[] newArray(int size) {
            return new ProgramDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item is flattened by ProgramDataItemBean's own writeToParcel.
        dest.writeTypedList(this.items);
    }

    public List<ProgramDataItemBean> getItems() {
        return items;
    }

    public void setItems(List<ProgramDataItemBean> items) {
        this.items = items;
    }
}
