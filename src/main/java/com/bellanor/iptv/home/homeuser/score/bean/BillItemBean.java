/*
 * Carries one bill record (identifiers, three point counts, business fields, a nickname, two
 * timestamps, an audit status and two temp point counts) and flattens it into a Parcel. This lets
 * lists of these records travel inside BillInfoBean. Its only constructor reads from a Parcel, so
 * instances are built through CREATOR.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BillItemBean  implements Parcelable {
    public String id;
    public String userId;
    public String creditInfoId;  //任务id

    public int point;
    public int usedPoint;
    public int gotPoint;

    public String pointType;
    public String bizType;
    public String bizId;
    public String bizName;
    public String nick;
    public String createTime;
    public String updateTime;

    public String auditStatus;
    public int usedPointTemp;
    public int gotPointTemp;

    /**
     * Reads the sixteen fields in exactly the order writeToParcel writes them, with strings and
     * ints interleaved. A Parcel carries no field names, so adding or moving a field on only one
     * side shifts every later value.
     */
    protected BillItemBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        creditInfoId = in.readString();
        point = in.readInt();
        usedPoint = in.readInt();
        gotPoint = in.readInt();
        pointType = in.readString();
        bizType = in.readString();
        bizId = in.readString();
        bizName = in.readString();
        nick = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        auditStatus = in.readString();
        usedPointTemp = in.readInt();
        gotPointTemp = in.readInt();
    }

    /**
     * BillInfoBean's createTypedArrayList uses this to rebuild each list element.
     */
    public static final Creator<BillItemBean> CREATOR = new Creator<BillItemBean>() {
        @Override
        public BillItemBean createFromParcel(Parcel in) {
            return new BillItemBean(in);
        }

        @Override
        public BillItemBean[] newArray(int size) {
            return new BillItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract that the Parcel constructor reads back. describeContents
     * returns 0 because no field holds a file descriptor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(creditInfoId);
        dest.writeInt(point);
        dest.writeInt(usedPoint);
        dest.writeInt(gotPoint);
        dest.writeString(pointType);
        dest.writeString(bizType);
        dest.writeString(bizId);
        dest.writeString(bizName);
        dest.writeString(nick);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(auditStatus);
        dest.writeInt(usedPointTemp);
        dest.writeInt(gotPointTemp);
    }
}
