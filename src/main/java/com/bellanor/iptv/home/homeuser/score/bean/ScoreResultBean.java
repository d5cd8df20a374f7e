/*
 * Wraps a result code and message together with point figures, and passes them through a Parcel.
 * The public constructor sets only code, message and point, so usedPoint and gotPoint stay 0 until
 * assigned. All five fields are written and read back in the same order.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreResultBean implements Parcelable{

    public int code;
    public String message;
    public int point;
    public int usedPoint;
    public int gotPoint;

    public ScoreResultBean(int code, String message, int point) {
        this.code = code;
        this.message = message;
        this.point = point;
    }

    /**
     * Must read in the order writeToParcel writes: code, message, point, usedPoint, gotPoint.
     */
    protected ScoreResultBean(Parcel in) {
        code = in.readInt();
        message = in.readString();
        point = in.readInt();
        usedPoint = in.readInt();
        gotPoint = in.readInt();
    }

    public static final Creator<ScoreResultBean> CREATOR = new Creator<ScoreResultBean>() {
        @Override
        public ScoreResultBean createFromParcel(Parcel in) {
            return new ScoreResultBean(in);
        }

        @Override
        public ScoreResultBean[] newArray(int size) {
            return new ScoreResultBean[size];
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
        dest.writeInt(point);
        dest.writeInt(usedPoint);
        dest.writeInt(gotPoint);
    }
}
