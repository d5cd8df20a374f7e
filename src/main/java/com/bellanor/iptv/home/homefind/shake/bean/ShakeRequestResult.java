/*
 * Holds the response to a shake request (a code, a type, a message and a list of ShakeResultBean
 * items) and carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order (code, type, message, then the
 * typed list), or every field after the first mismatch is read from the wrong place.
 */
package com.bellanor.iptv.home.homefind.shake.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShakeRequestResult implements Parcelable {

    String code;
    String type;
    String message;
    ArrayList<ShakeResultBean> result;

    public ShakeRequestResult() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.message);
        // writeTypedList writes the list size and then each item through its own writeToParcel, so
        // every ShakeResultBean must also be Parcelable.
        dest.writeTypedList(this.result);
    }


    public static final Creator<ShakeRequestResult> CREATOR = new Creator<ShakeRequestResult>() {
        @Override
        public ShakeRequestResult createFromParcel(Parcel in) {
            ShakeRequestResult bean=new ShakeRequestResult();
            bean.code=in.readString();
            bean.type=in.readString();
            bean.message=in.readString();
            // The list is created before reading because readTypedList fills a list it is given
            // rather than returning a new one, so the result is never null after unparcelling.
            bean.result=new ArrayList<>();
            in.readTypedList(bean.result,ShakeResultBean.CREATOR);
            return bean;
        }

        @Override
        public ShakeRequestResult[] newArray(int size) {
            return new ShakeRequestResult[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ShakeResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ShakeResultBean> result) {
        this.result = result;
    }
}
