/*
 * Carries unread notification counts (total, mentions, likes, notices, comments and private
 * messages) as a Parcelable, so they can be passed between Android components in an Intent or
 * Bundle. The parcel constructor reads the six ints in exactly the order writeToParcel writes
 * them.
 */
package com.bellanor.iptv.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnReadMessageBean implements Parcelable{

    private int total;
    private int at;
    private int like;
    private int notice;
    private int comment;
    private int private_msg;

    public UnReadMessageBean() {
    }

    /**
     * Field order here must match writeToParcel. Swapping two reads would silently put one count
     * into another field, because all six fields are ints.
     */
    protected UnReadMessageBean(Parcel in) {
        total = in.readInt();
        at = in.readInt();
        like = in.readInt();
        notice = in.readInt();
        comment = in.readInt();
        private_msg = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<UnReadMessageBean> CREATOR = new Creator<UnReadMessageBean>() {
        @Override
        public UnReadMessageBean createFromParcel(Parcel in) {
            return new UnReadMessageBean(in);
        }

        @Override
        public UnReadMessageBean[] newArray(int size) {
            return new UnReadMessageBean[size];
        }
    };

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getPrivate_msg() {
        return private_msg;
    }

    public void setPrivate_msg(int private_msg) {
        this.private_msg = private_msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Writes the six counts in a fixed order: total, at, like, notice, comment, private_msg.
     * Adding a field means appending it in the same position here and in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(at);
        dest.writeInt(like);
        dest.writeInt(notice);
        dest.writeInt(comment);
        dest.writeInt(private_msg);
    }
}
