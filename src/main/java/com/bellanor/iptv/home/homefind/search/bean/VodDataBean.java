/*
 * Wraps the VOD hits so the whole section can travel in a Parcel. The list is written as a typed
 * list and read back with VodDataItemBean.CREATOR, one Parcelable per item.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD section of a search response: the JSON object holds its hits under "items".
 */
public class VodDataBean implements Parcelable {
    /**
     * Starts as an empty list rather than null, so a new instance gives callers a list to iterate.
     * setItems keeps the reference it is given, without copying.
     */
    private List<VodDataItemBean> items = new ArrayList<VodDataItemBean>();

    public VodDataBean() {
    }

    protected VodDataBean(Parcel in) {
        this.items = in.createTypedArrayList(VodDataItemBean.CREATOR);
    }

    public static final Creator<VodDataBean> CREATOR = new Creator<VodDataBean>() {
        @Override
        public VodDataBean createFromParcel(Parcel in) {
            return new VodDataBean(in);
        }

        @Override
        public VodDataBean[] newArray(int size) {
            return new VodDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    public List<VodDataItemBean> getItems() {
        return items;
    }

    public void setItems(List<VodDataItemBean> items) {
        this.items = items;
    }
}
