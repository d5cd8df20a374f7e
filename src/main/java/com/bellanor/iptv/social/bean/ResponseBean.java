package com.bellanor.iptv.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区请求结果：数据、下一页地址和错误码。
 * <p>
 * Parcelable so that a result (e.g. the users of a search and the address of their next page) can
 * be handed to another page in a Bundle; the data must then be a value a Parcel can write (a
 * list of Parcelables, a Boolean, ...).
 */
public class ResponseBean<T> implements Parcelable {

    private T data;

    private String nextPageUrl;

    private int errorCode;

    public ResponseBean() {
    }

    @SuppressWarnings("unchecked")
    protected ResponseBean(Parcel in) {
        data = (T) in.readValue(ResponseBean.class.getClassLoader());
        nextPageUrl = in.readString();
        errorCode = in.readInt();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
        dest.writeString(nextPageUrl);
        dest.writeInt(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
        @Override
        public ResponseBean createFromParcel(Parcel in) {
            return new ResponseBean(in);
        }

        @Override
        public ResponseBean[] newArray(int size) {
            return new ResponseBean[size];
        }
    };
}
