/*
 * Holds a response with a result code, a message, a total and a list of bill items, and passes it
 * between Android components through a Parcel. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them: code, message, total, then the typed item list.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BillInfoBean implements Parcelable{
    public int code;
    public String message;
    public int total;

    /**
     * The public constructor leaves this as an empty list. The Parcel constructor replaces it with
     * the list created from the parcel.
     */
    public List<BillItemBean> billInfos = new ArrayList<>();

    public BillInfoBean(int code, String message,int total) {
        this.code = code;
        this.message = message;
        this.total = total;
    }

    protected BillInfoBean(Parcel in) {
        code = in.readInt();
        message = in.readString();
        total = in.readInt();
        // Each element is rebuilt through BillItemBean.CREATOR. This matches writeTypedList in
        // writeToParcel, which writes the count and then each item's own writeToParcel data.
        billInfos = in.createTypedArrayList(BillItemBean.CREATOR);
    }

    public static final Creator<BillInfoBean> CREATOR = new Creator<BillInfoBean>() {
        @Override
        public BillInfoBean createFromParcel(Parcel in) {
            return new BillInfoBean(in);
        }

        @Override
        public BillInfoBean[] newArray(int size) {
            return new BillInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeInt(total);
        dest.writeTypedList(billInfos);
    }
}
