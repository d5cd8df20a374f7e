/*
 * Parcelable pair of int amounts for one charge option, with fromPoint and toPoint written and
 * read in the same order. DiamondListAdapter shows toPoint on the first text and fromPoint as the
 * cost.
 */
package com.bellanor.iptv.home.homeuser.money.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargelItemBean implements Parcelable {

    public int fromPoint;
    public int toPoint;

    /**
     * Reads the fields in the order writeToParcel writes them; changing only one of the two orders
     * would swap the values.
     */
    protected ChargelItemBean(Parcel in) {
        fromPoint = in.readInt();
        toPoint = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromPoint);
        dest.writeInt(toPoint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChargelItemBean> CREATOR = new Creator<ChargelItemBean>() {
        @Override
        public ChargelItemBean createFromParcel(Parcel in) {
            return new ChargelItemBean(in);
        }

        @Override
        public ChargelItemBean[] newArray(int size) {
            return new ChargelItemBean[size];
        }
    };
}
