/*
 * A Parcel carries only the items list, written by writeToParcel and read back by the protected
 * constructor in the same order.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The PVOD section of a search response: the JSON object holds its hits under "items".
 */
public class PvodDataBean implements Parcelable {
    /**
     * Empty, not null, until setItems or a Parcel replaces it.
     */
    private List<PvodDataItemBean> items = new ArrayList<PvodDataItemBean>();

    public PvodDataBean() {
    }

    protected PvodDataBean(Parcel in) {
        // Rebuilds each hit through PvodDataItemBean.CREATOR; a list written as null is read back
        // as null.
        this.items = in.createTypedArrayList(PvodDataItemBean.CREATOR);
    }

    public static final Creator<PvodDataBean> CREATOR = new Creator<PvodDataBean>() {
        @Override
        public PvodDataBean createFromParcel(Parcel in) {
            return new PvodDataBean(in);
        }

        @Override
        public PvodDataBean[] newArray(int size) {
            return new PvodDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each hit through PvodDataItemBean's own writeToParcel.
        dest.writeTypedList(this.items);
    }

    public List<PvodDataItemBean> getItems() {
        return items;
    }

    public void setItems(List<PvodDataItemBean> items) {
        this.items = items;
    }
}
