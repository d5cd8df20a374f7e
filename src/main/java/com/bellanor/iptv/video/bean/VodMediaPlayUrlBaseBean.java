/*
 * Wraps a play URL bean with an integer code and makes both Parcelable. writeToParcel writes the
 * code and then the data, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.bellanor.iptv.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VodMediaPlayUrlBaseBean implements Parcelable {

    private VodMediaPlayUrlBean data;
    private int code;

    public static final Creator<VodMediaPlayUrlBaseBean> CREATOR = new Creator<VodMediaPlayUrlBaseBean>() {
        @Override
        public VodMediaPlayUrlBaseBean createFromParcel(Parcel in) {
            VodMediaPlayUrlBaseBean baseBean = new VodMediaPlayUrlBaseBean();
            baseBean.code = in.readInt();
            // The nested bean's class loader is passed so its CREATOR can be found while reading.
            baseBean.data = in.readParcelable(VodMediaPlayUrlBean.class.getClassLoader());
            return baseBean;
        }

        @Override
        public VodMediaPlayUrlBaseBean[] newArray(int size) {
            return new VodMediaPlayUrlBaseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel, which reads the int first and the Parcelable
        // second.
        dest.writeInt(code);
        dest.writeParcelable(data, flags);
    }

    public VodMediaPlayUrlBean getData() {
        return data;
    }

    public void setData(VodMediaPlayUrlBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
