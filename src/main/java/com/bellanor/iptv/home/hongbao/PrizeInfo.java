/*
 * Travels between components as a Parcelable. writeToParcel writes result, message and url in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.bellanor.iptv.home.hongbao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a red packet or vote bonus: result 0 no prize, 1 prize (message and image url).
 */
public class PrizeInfo implements Parcelable {

    private int result;

    private String message;

    private String url;

    /**
     * Lets callers build an empty instance and fill it through the setters.
     */
    public PrizeInfo() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping two reads would put each value
     * into the wrong field.
     */
    protected PrizeInfo(Parcel in) {
        result = in.readInt();
        message = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<PrizeInfo> CREATOR = new Creator<PrizeInfo>() {
        @Override
        public PrizeInfo createFromParcel(Parcel in) {
            return new PrizeInfo(in);
        }

        @Override
        public PrizeInfo[] newArray(int size) {
            return new PrizeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(message);
        dest.writeString(url);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
