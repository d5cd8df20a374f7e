/*
 * Wraps the crawled-content hits so the whole section can travel in a Parcel. The list is written
 * and read as a typed list, and each item goes through SpiderDataItemBean's own writeToParcel and
 * CREATOR.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The crawled-content section of a search response: the JSON object holds its hits under "items".
 */
public class SpiderDataBean implements Parcelable {
    /**
     * Starts empty rather than null, so getItems on a new instance returns an empty list. setItems
     * stores the given list as is, without copying it.
     */
    private List<SpiderDataItemBean> items = new ArrayList<SpiderDataItemBean>();

    public SpiderDataBean() {
    }

    /**
     * The list is rebuilt here with SpiderDataItemBean.CREATOR, matching writeTypedList in
     * writeToParcel.
     */
    protected SpiderDataBean(Parcel in) {
        this.items = in.createTypedArrayList(SpiderDataItemBean.CREATOR);
    }

    public static final Creator<SpiderDataBean> CREATOR = new Creator<SpiderDataBean>() {
        @Override
        public SpiderDataBean createFromParcel(Parcel in) {
            return new SpiderDataBean(in);
        }

        @Override
        public SpiderDataBean[] newArray(int size) {
            return new SpiderDataBean[size];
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

    public List<SpiderDataItemBean> getItems() {
        return items;
    }

    public void setItems(List<SpiderDataItemBean> items) {
        this.items = items;
    }
}
