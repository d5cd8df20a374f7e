/*
 * Wraps one search result bean together with its type string, taken from getBeanType whenever data
 * is set, so adapters can branch on getType and then cast getData. Only the type string passes
 * through a Parcel.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItemBean<T extends OpenSearchBaseBean> implements Parcelable {

    private T data;
    private String type;

    public VideoItemBean(T data){
        // setData calls getBeanType on the argument, so a null bean throws here.
        setData(data);
    }

    /**
     * Restores only the type; data stays null on an item built from a Parcel.
     */
    protected VideoItemBean(Parcel in) {
        type = in.readString();
    }

    public static final Creator<VideoItemBean> CREATOR = new Creator<VideoItemBean>() {
        @Override
        public VideoItemBean createFromParcel(Parcel in) {
            return new VideoItemBean(in);
        }

        @Override
        public VideoItemBean[] newArray(int size) {
            return new VideoItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    public void setData(T data) {
        this.data = data;
        type = data.getBeanType();
    }

    public T getData(){
        return data;
    }

    public String getType() { return type; }
}
