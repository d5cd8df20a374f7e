/*
 * Wraps an integer status code and one HostInfo payload and moves them through Android Parcels.
 * writeToParcel writes code and then data, and CREATOR reads them back in the same order, so both
 * sides must change together.
 */
package com.bellanor.iptv.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HostBaseInfo implements Parcelable{

    private int code;

    private HostInfo data;

    public static final Creator<HostBaseInfo> CREATOR = new Creator<HostBaseInfo>() {
        @Override
        public HostBaseInfo createFromParcel(Parcel source) {
            HostBaseInfo info = new HostBaseInfo();

            info.code = source.readInt();

            // Uses HostInfo's class loader to rebuild the nested object; a null data written by
            // writeParcelable reads back as null.
            info.data = source.readParcelable(HostInfo.class.getClassLoader());

            return info;
        }

        @Override
        public HostBaseInfo[] newArray(int size) {
            return new HostBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(data, flags);
    }

    @Override
    public String toString() {
        return "HostBaseInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HostInfo getData() {
        return data;
    }

    public void setData(HostInfo data) {
        this.data = data;
    }
}
