/*
 * Parcelable record of one trade, holding identifiers, text fields and two float point amounts.
 * TradeListAdapter reads bizType, desdription, operationTime, usedPoint and gotPoint to draw a
 * row.
 */
package com.bellanor.iptv.home.homeuser.money.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeItemBean implements Parcelable {
    /**
     * Values compared against bizType to pick a row's icon and colors; any other value, including
     * null, keeps the layout's defaults.
     */
    public static String BIZ_TYPE_ALIPAY = "alipay";
    public static String BIZ_TYPE_WEIXIN = "weixin";
    public static String BIZ_TYPE_DIAMOND = "diamond";

    public String id;
    public String bizType;
    public String bizAmount;
    public String desdription;
    public String operationTime;
    public float usedPoint;
    public float gotPoint;

    /**
     * The read order must match writeToParcel exactly: five strings, then usedPoint and gotPoint.
     * A mismatch would put each value into the wrong field.
     */
    protected TradeItemBean(Parcel in) {
        id = in.readString();
        bizType = in.readString();
        bizAmount = in.readString();
        desdription = in.readString();
        operationTime = in.readString();
        usedPoint = in.readFloat();
        gotPoint = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bizType);
        dest.writeString(bizAmount);
        dest.writeString(desdription);
        dest.writeString(operationTime);
        dest.writeFloat(usedPoint);
        dest.writeFloat(gotPoint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TradeItemBean> CREATOR = new Creator<TradeItemBean>() {
        @Override
        public TradeItemBean createFromParcel(Parcel in) {
            return new TradeItemBean(in);
        }

        @Override
        public TradeItemBean[] newArray(int size) {
            return new TradeItemBean[size];
        }
    };
}
